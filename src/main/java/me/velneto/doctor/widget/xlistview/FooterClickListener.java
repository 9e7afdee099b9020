/*
 * Passes a tap on the footer hint to startLoadMore, which ignores it while loading, while
 * refreshing or when loading is disabled.
 */
package me.velneto.doctor.widget.xlistview;

import android.view.View;

/**
 * Tapping the footer starts loading more.
 */
class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
