/*
 * Dims the activity's writeView to half opacity while the list scrolls and restores full opacity
 * when scrolling goes idle; the other two callbacks do nothing.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.widget.AbsListView;

import me.velneto.doctor.widget.xlistview.XListView;

class ScrollAlphaListener implements XListView.ScrollStateListener {
    final CircleDetailActivity activity;

    ScrollAlphaListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStart(View v) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only IDLE restores full opacity; both touch scrolling and flinging give 0.5.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.writeView.setAlpha(1f);
        } else {
            activity.writeView.setAlpha(0.5f);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
