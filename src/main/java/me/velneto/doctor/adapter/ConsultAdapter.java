/*
 * Binds OnlineConsult items to rows showing the question, the asker's name and avatar, how long
 * ago it was asked and the reply count. Rows are recycled through the ConsultViewHolder in the
 * view tag. Every field is overwritten on each call, so nothing from the previous item survives.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.OnlineConsult;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.widget.RoundedImageView;

public class ConsultAdapter extends CommonBaseAdapter<OnlineConsult> {

    public ConsultAdapter(Context context, List<OnlineConsult> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ConsultViewHolder holder;
        if (convertView == null) {
            // With a null parent, the root's layout attributes from the XML are not applied; the
            // list gives the row default params.
            convertView = View.inflate(mContext, R.layout.item_online_consult, null);
            holder = new ConsultViewHolder();
            holder.question = getViewById(convertView, R.id.tv_consult_question);
            holder.userImage = getViewById(convertView, R.id.iv_consult_user_image);
            holder.username = getViewById(convertView, R.id.tv_consult_username);
            holder.time = getViewById(convertView, R.id.tv_consult_time);
            holder.replyCount = getViewById(convertView, R.id.tv_consult_num);
            convertView.setTag(holder);
        } else {
            holder = (ConsultViewHolder) convertView.getTag();
        }

        OnlineConsult consult = mList.get(position);
        holder.question.setText(consult.getQuestion());
        holder.username.setText(consult.getName());
        // getTime is passed to Date(long), which reads it as milliseconds since the epoch, before
        // TimeUtils turns it into relative text.
        holder.time.setText(TimeUtils.getRelativeTime(new Date(consult.getTime())));
        // With no options argument the loader falls back to its configured default display
        // options.
        imageLoader.displayImage(consult.getAvatar(), holder.userImage);
        // String.valueOf makes setText receive text; an int passed directly would select the
        // resource-id overload.
        holder.replyCount.setText(String.valueOf(consult.getReplyCount()));

        return convertView;
    }


    class ConsultViewHolder {
        TextView question;
        RoundedImageView userImage;
        TextView username;
        TextView time;
        TextView replyCount;
    }
}
