/*
 * Binds JpushMessage entries to message rows with title, description, push date and an unread
 * marker. The holder resolves its views in its constructor and is kept in the row tag for reuse. A
 * ViewClickListener can be supplied after construction and is stored in a field.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.callback.ViewClickListener;

public class MessageAdapter extends CommonBaseAdapter<JpushMessage> {
    ViewClickListener listener;

    public MessageAdapter(Context mContext, List<JpushMessage> list) {
        super(mContext, list);
    }

    /**
     * Replaces any listener set earlier; the argument is stored as given.
     */
    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_message, null);

            // The holder's constructor does the lookups, so it is only built for a newly inflated
            // row.
            holder = new MessageViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        JpushMessage message = mList.get(position);
        holder.title.setText(message.getStitle());
        holder.content.setText(message.getSdes());
        holder.time.setText(message.getPushdate());
        String isRead = message.getIsread();
        // The marker shows only when isread equals "unread" exactly; "read", "Unread" or any other
        // value hides it with GONE, freeing its space. Both branches are needed because a recycled
        // row keeps its previous visibility.
        holder.readIndicator.setVisibility(isRead.equals("unread") ? View.VISIBLE : View.GONE);
        return convertView;
    }


    class MessageViewHolder {
        private TextView title;
        private TextView content;
        private TextView time;
        private ImageView readIndicator;

        public MessageViewHolder(View convertView) {
            title = getViewById(convertView, R.id.im_tv_title);
            time = getViewById(convertView, R.id.im_tv_time);
            content = getViewById(convertView, R.id.im_tv_content);
            readIndicator = getViewById(convertView, R.id.im_iv_read);
        }
    }
}
