/*
 * Binds OnlineReply entries to rows with avatar, name, formatted time, text and an optional
 * picture. Avatars use the inherited options while pictures use imageOptions. A row with a picture
 * gets a click listener that opens an ImagPagerUtil over that one image. A row without one hides
 * the picture view.
 */
package me.velneto.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.ImagPagerUtil;
import me.velneto.doctor.bean.OnlineReply;
import me.velneto.doctor.util.TimeUtils;

public class OnlineReplyAdapter extends CommonBaseAdapter<OnlineReply> {
    /**
     * Picture-only options: the information drawable shows while loading, for an empty URI and on
     * failure, with memory and disk caching and EXIF orientation honoured.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_information)
            .showImageForEmptyUri(R.drawable.default_information)
            .showImageOnFail(R.drawable.default_information)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public OnlineReplyAdapter(Context context, List<OnlineReply> data) {
        super(context, data);
        // Hands the portrait drawable to the inherited setOptions, which the avatar load below
        // relies on.
        setOptions(R.drawable.default_portrait);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        OnlineReplyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_online_reply, null);
            holder = new OnlineReplyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OnlineReplyViewHolder) convertView.getTag();
        }

        OnlineReply reply = mList.get(position);
        holder.name.setText(reply.getName());
        holder.content.setText(reply.getContent());
        // getTime goes through Date(long) as epoch milliseconds and prints as month-day plus
        // 24-hour time, so 9:05 pm shows its time as 21:05.
        holder.time.setText(TimeUtils.formatDate(new Date(reply.getTime()), "MM-dd HH:mm"));
        imageLoader.displayImage(reply.getAvatar(), holder.avatar, options, animateFirstListener);

        final String picPath = reply.getPicPath();
        // TextUtils.isEmpty treats both null and an empty string as no picture.
        if (!TextUtils.isEmpty(picPath)) {
            imageLoader.displayImage(picPath, holder.picture, imageOptions);
            holder.picture.setVisibility(View.VISIBLE);
            String[] items = {picPath};

            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException on the first row that has a picture.
            final ImagPagerUtil imagPagerUtil = new ImagPagerUtil((Activity) mContext, items);
            // A new pager and listener are made on each bind, so a recycled row's click opens the
            // current reply's picture.
            holder.picture.setOnClickListener(new PicClickListener(this, imagPagerUtil));
        } else {
            // Hiding is needed because a recycled row may still show an earlier reply's picture.
            holder.picture.setVisibility(View.GONE);
        }

        return convertView;
    }

    class OnlineReplyViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        ImageView picture;

        public OnlineReplyViewHolder(View view) {
            avatar = getViewById(view, R.id.ior_iv_header);
            name = getViewById(view, R.id.ior_tv_name);
            time = getViewById(view, R.id.ior_tv_time);
            content = getViewById(view, R.id.ior_tv_content);
            picture = getViewById(view, R.id.ior_iv_pic);
        }
    }
}
