/*
 * setAdapter moves the data observer from the old adapter to the new one and rebuilds. buildRows
 * removes every child, adds one view per adapter position, and attaches a RowClickListener to
 * enabled rows when a listener is set. performRowClick hands the position and the adapter's item
 * id to the listener.
 */
package me.velneto.doctor.widget.linearlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that holds one child per adapter row (for short lists inside a scrolling page);
 * it rebuilds its rows when the adapter's data change. Vertical unless the layout says otherwise.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final DataSetObserver dataObserver = new RowsObserver(this);

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout is horizontal by default, so vertical is set only when android:orientation
        // is absent.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        buildRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        // Rebuilds so the new listener reaches the rows already shown.
        buildRows();
    }

    /** 按适配器重建每一行 */
    void buildRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convert view is passed, so every rebuild asks the adapter for fresh rows.
            View row = adapter.getView(i, null, this);
            // Disabled rows get no click listener.
            if (onItemClickListener != null && adapter.isEnabled(i)) {
                row.setOnClickListener(new RowClickListener(this, i));
            }
            addView(row);
        }
    }

    void performRowClick(View row, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, row, position, adapter.getItemId(position));
        }
    }

    /**
     * 行点击回调，position 即适配器中的位置
     */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }
}
