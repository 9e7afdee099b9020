/*
 * Keeps MyCollectActivity's tab group in step with its pager. When page n is selected, the n-th
 * child of tabGroup is checked, so the children must be RadioButtons in page order.
 */
package me.velneto.doctor.activity.mine;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class RadioPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MyCollectActivity activity;

    RadioPageChangeListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        RadioButton radioButton = (RadioButton) activity.tabGroup.getChildAt(position);
        radioButton.setChecked(true);
    }
}
