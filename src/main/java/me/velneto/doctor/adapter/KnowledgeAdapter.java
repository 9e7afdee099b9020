/*
 * Binds KnowledgeItemInfo articles to rows with an image, title, label text, read count and
 * creation date. Rows are recycled through the KnowledgeViewHolder in the view tag. All five views
 * are rewritten on each call.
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
import me.velneto.doctor.bean.KnowledgeItemInfo;

public class KnowledgeAdapter extends CommonBaseAdapter<KnowledgeItemInfo> {
    public KnowledgeAdapter(Context context, List<KnowledgeItemInfo> data) {
        super(context, data);
        // Calls setOptions with no drawable argument, unlike the sibling adapters that pass one.
        setOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        KnowledgeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_knowledge_list, null);
            holder = new KnowledgeViewHolder();
            holder.avatar = getViewById(convertView, R.id.ik_iv_header);
            holder.title = getViewById(convertView, R.id.ik_tv_name);
            holder.content = getViewById(convertView, R.id.ik_tv_content);
            holder.readNum = getViewById(convertView, R.id.ik_tv_readnum);
            holder.time = getViewById(convertView, R.id.ik_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }

        KnowledgeItemInfo info = mList.get(position);

        holder.title.setText(info.getTitle());
        holder.content.setText(info.getLabel());
        // Non-positive view counts show as 0: -3 becomes 0, 0 stays 0, 12 stays 12.
        int readCount = (info.getViewnum() > 0) ? info.getViewnum() : 0;
        // Concatenating with an empty string gives setText a String, so the count is not read as a
        // resource id.
        holder.readNum.setText("" + readCount);
        // The same conversion shows whatever createdate holds through its string form; a null
        // prints as the text null.
        holder.time.setText("" + info.getCreatedate());
        imageLoader.displayImage(info.getPicpath(), holder.avatar, options);

        return convertView;
    }

    class KnowledgeViewHolder {
        ImageView avatar;
        TextView title;
        TextView content;
        TextView readNum;
        TextView time;
    }
}
