/*
 * Rebuilds the LinearListView's rows through buildRows on both an adapter change and an
 * invalidation, so either signal triggers the same full rebuild.
 */
package me.velneto.doctor.widget.linearlv;

import android.database.DataSetObserver;

/**
 * Rebuilds the LinearListView's rows whenever its adapter's data change.
 */
class RowsObserver extends DataSetObserver {
    final LinearListView listView;

    RowsObserver(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.buildRows();
    }

    @Override
    public void onInvalidated() {
        listView.buildRows();
    }
}
