package me.velneto.doctor.widget.linearlv;

import android.view.View;

/**
 * Reports a tap on one row of the LinearListView with that row's position.
 */
class RowClickListener implements View.OnClickListener {
    final LinearListView listView;
    /**
     * Fixed when the row is built. Every data change rebuilds all rows, so it stays in step with
     * the adapter.
     */
    final int position;

    RowClickListener(LinearListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listView.performRowClick(v, position);
    }
}
