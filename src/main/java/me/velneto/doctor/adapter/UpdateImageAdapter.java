/*
 * Grid of local image paths for an upload form, holding up to four images, with an optional
 * trailing add tile and optional delete buttons. Rows are not recycled through convertView.
 * getView inflates a new view the first time a position above selectedPosition is requested,
 * stores it in views, and later returns the stored view for that position. setAddEnabled and
 * setShowDelete switch the add tile and the delete buttons. ImageDeleteListener removes entries
 * and calls notifyDataSetChanged.
 */
package me.velneto.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;

/**
 * 添加图片适配器
 */
public class UpdateImageAdapter extends CommonBaseAdapter<String> {
    private final int itemWidth;
    private boolean showDelete = true;
    /**
     * Highest position inflated so far; -1 means none yet.
     */
    private int selectedPosition = -1;
    private boolean showAddButton = false;
    /**
     * Inflated tile views indexed by position.
     */
    List<View> views;

    public UpdateImageAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        setOptions();
        // A quarter of the display width minus 10; for example, 1080 / 4 - 10 = 260.
        itemWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth()
                / 4 - 10;
        views = new ArrayList<View>();
    }

    public void setAddEnabled(boolean enabled) {
        showAddButton = enabled;
    }

    public void setShowDelete(boolean show) {
        showDelete = show;
    }

    @Override
    public int getCount() {
        // A null list gives 0. With the add tile off, the count is the list size. With it on, the
        // count is size + 1, unless four paths are already present: 2 paths give 3 tiles, 4 paths
        // give 4.
        return mList != null ? showAddButton ? mList.size() == 4 ? mList
                .size() : mList.size() + 1 : mList.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        View v = null;
        // Positions above the highest one seen get a new view. Any other position reads
        // views.get(position), which assumes positions were first requested in ascending order
        // without gaps, such as 0, 1, 2.
        if (position != selectedPosition && position > selectedPosition) {
            selectedPosition = position;
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_updateimags, null);
            holder = new ImageHolder();
            holder.thumbnail = (ImageView) v.findViewById(R.id.imageview1);
            holder.deleteButton = (ImageView) v
                    .findViewById(R.id.imgs_item_imge_delete);
            v.setTag(holder);
            views.add(v);
        } else {
            holder = (ImageHolder) views.get(position).getTag();
            v = views.get(position);
        }

        System.out.println("getView:" + position);

        if (showAddButton && position < 4) {
            // The add tile sits at the position just past the last path, and it never shows a
            // delete button.
            if (position == mList.size()) {
                holder.thumbnail.setImageResource(R.drawable.icon_addpic);
                holder.deleteButton.setVisibility(View.GONE);
                if (position >= 4) {
                    holder.thumbnail.setVisibility(View.GONE);
                }
                return v;
            }
            if (mList.size() == 0) {
                return v;
            }
        }
        String url = "file://" + mList.get(position);
        imageLoader.displayImage(url, holder.thumbnail, options);
        if (showDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // A new listener is created on each bind with the current position.
            holder.deleteButton.setOnClickListener(new ImageDeleteListener(this, position));
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    class ImageHolder {
        ImageView thumbnail;
        ImageView deleteButton;
    }
}
