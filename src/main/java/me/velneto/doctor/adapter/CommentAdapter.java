/*
 * Binds CommentInfo items to comment rows showing avatar, name, comment text and a relative time.
 * A row is inflated only when the list has none to recycle. Its views are looked up once into a
 * CommentViewHolder kept in the row's tag. Every call then rewrites all four views from the item
 * at that position.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.CommentInfo;
import me.velneto.doctor.util.TimeUtils;

public class CommentAdapter extends CommonBaseAdapter<CommentInfo> {
    private final LayoutInflater inflater;

    public CommentAdapter(Context context, List<CommentInfo> data) {
        super(context, data);
        // Hands the avatar drawable to the inherited setOptions before any row is bound.
        setOptions(R.drawable.icon_avatar);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CommentViewHolder holder;
        if (convertView == null) {
            // Inflating against the container with attachToRoot false gives the row the list's
            // layout params without attaching it; the list adds the row itself.
            convertView = inflater.inflate(R.layout.item_comments, container, false);
            holder = new CommentViewHolder();
            holder.avatar = getViewById(convertView, R.id.ic_iv_header);
            holder.name = getViewById(convertView, R.id.ic_tv_name);
            holder.content = getViewById(convertView, R.id.ic_tv_content);
            holder.time = getViewById(convertView, R.id.ic_tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the view lookups are not
            // repeated.
            holder = (CommentViewHolder) convertView.getTag();
        }

        CommentInfo item = mList.get(position);
        holder.name.setText(item.getDocname());
        holder.content.setText(item.getContent());
        holder.time.setText(TimeUtils.getRelativeTimeSpan(item.getCommentdate()));
        // Every avatar load goes through the inherited imageLoader, options and
        // animateFirstListener.
        imageLoader.displayImage(item.getFacePic(), holder.avatar, options, animateFirstListener);

        return convertView;
    }

    class CommentViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
    }
}
