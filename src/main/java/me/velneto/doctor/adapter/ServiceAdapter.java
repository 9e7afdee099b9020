/*
 * Binds ServiceInfo entries to service rows with parent name, description, relative service time,
 * avatar and an unread badge. Text and avatar are set directly from the item. The badge is driven
 * by a RongIM unread-count query. Its UnreadCountCallback holds this row's holder and toggles the
 * badge when the count arrives.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.util.TimeUtils;

public class ServiceAdapter extends CommonBaseAdapter<ServiceInfo> {

    public ServiceAdapter(Context context, List<ServiceInfo> data) {
        super(context, data);
        // Hands the avatar drawable to the inherited setOptions before any row is bound.
        setOptions(R.drawable.icon_avatar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_service, null);
            holder = new ServiceViewHolder();
            holder.msgCount = getViewById(convertView, R.id.is_tv_msgcount);
            holder.name = getViewById(convertView, R.id.is_tv_name);
            holder.time = getViewById(convertView, R.id.is_tv_time);
            holder.dex = getViewById(convertView, R.id.is_tv_dex);
            holder.avatar = getViewById(convertView, R.id.is_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        ServiceInfo info = mList.get(position);
        holder.name.setText(info.getParentName());

        // Queries the unread count of the private conversation whose target id is WXYH_ followed
        // by the user id; the count arrives through the callback, not as a return value.
        RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.PRIVATE, "WXYH_" + info.getUserid(), new UnreadCountCallback(this, holder));

        holder.dex.setText(info.getDes());
        // getServicetime is turned into relative text by TimeUtils.getRelativeTimeSpan.
        holder.time.setText(TimeUtils.getRelativeTimeSpan(info.getServicetime()));
        imageLoader.displayImage(info.getPicpath(), holder.avatar, options, animateFirstListener);

        return convertView;
    }


    class ServiceViewHolder {
        TextView msgCount;
        TextView name;
        TextView time;
        TextView dex;
        ImageView avatar;
    }
}
