/*
 * List adapter that builds each row in code as a weighted TextView followed by an ImageView check
 * mark. The check shows only on the checkItem row, and only when showCheck is on and a non-zero
 * icon resource is set. Each setter stores its value and calls notifyDataSetChanged, so attached
 * lists redraw with the new style or checked row. Rows are recycled through a ViewHolder stored as
 * the row's tag.
 */
package com.zenletec.dropdownmenulibrary;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Single-choice list of menu options; the checked row shows the check icon when showCheck is on.
 */
public class MenuItemAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;
    /**
     * A plain index with no range check; a value outside 0..count-1 simply leaves no row checked.
     */
    private int checkItem = 0; //选中项，默认第一项
    private boolean showCheck;
    private int checkIconRes;
    private int textColor;
    /**
     * Passed to TextView.setTextSize(float), which reads it in scaled pixels.
     */
    private int textSize = 16;

    public MenuItemAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        // The default color comes from the library's resources at construction; setTextColor
        // overrides it.
        this.textColor = context.getResources().getColor(R.color.default_menu_text);
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        notifyDataSetChanged();
    }

    public void setCheckIcon(int checkIconRes) {
        this.checkIconRes = checkIconRes;
        notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    /**
     * Only one index is kept, so checking a new row implicitly unchecks the old one.
     */
    public void setCheckItem(int checkItem) {
        this.checkItem = checkItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array yields an empty list.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this indexes the array directly.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are built only when there is no recycled view; recycled rows reuse the holder
        // saved in their tag.
        if (convertView == null) {
            // 行布局：左边文字，右边选中标记
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.textView = new TextView(context);
            // Zero width with weight 1 lets the text take all space left over after the check
            // icon.
            row.addView(holder.textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.checkView = new ImageView(context);
            row.addView(holder.checkView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag is what the else branch reads back, so it must be set before the row is
            // returned.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items[position]);
        holder.textView.setTextColor(textColor);
        holder.textView.setTextSize(textSize);
        // Every recycled row is rebound in full, since a reused view may still show an earlier
        // row's state.
        if (showCheck && position == checkItem && checkIconRes != 0) {
            holder.checkView.setImageResource(checkIconRes);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so text width stays the same on
            // checked and unchecked rows.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the two child views of a row so rebinding skips view lookups.
     */
    class ViewHolder {
        TextView textView;
        ImageView checkView;
    }
}
