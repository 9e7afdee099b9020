/*
 * Each message shows the pager's next page, or page 0 once the index reaches the page count, then
 * asks the pager to schedule another roll.
 */
package me.velneto.doctor.widget;

import android.os.Handler;
import android.os.Message;

class AutoRollHandler extends Handler {
    final RollViewPager pager;

    AutoRollHandler(RollViewPager vp) {
        super();
        pager = vp;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        pager.setCurrentItem(pager.currentIndex + 1 < pager.pageCount ? ++pager.currentIndex : 0);
        pager.scheduleNext();
    }
}
