/*
 * Binds ServiceInfo entries to past-service rows showing service name, description, service time,
 * parent name and order code. Unlike ServiceAdapter, there is no avatar, unread query or time
 * formatting, so each field is written straight from the item. Views are looked up once per
 * inflated row and reused through the holder in the tag.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.ServiceInfo;

public class ServiceHistoryAdapter extends CommonBaseAdapter<ServiceInfo> {

    public ServiceHistoryAdapter(Context context, List<ServiceInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ServiceHistoryViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_history_service, null);
            holder = new ServiceHistoryViewHolder();
            holder.serviceName = getViewById(convertView, R.id.tv_imagetext_message);
            holder.description = getViewById(convertView, R.id.tv_disease_describe);
            holder.serviceTime = getViewById(convertView, R.id.tv_date_view);
            holder.parentName = getViewById(convertView, R.id.tv_parent_name);
            holder.orderNum = getViewById(convertView, R.id.tv_order_num);

            convertView.setTag(holder);
        } else {
            holder = (ServiceHistoryViewHolder) convertView.getTag();
        }

        ServiceInfo info = mList.get(position);
        holder.serviceName.setText(info.getServicename());
        holder.description.setText(info.getDes());
        // The service time is shown exactly as stored, with no relative formatting.
        holder.serviceTime.setText(info.getServicetime());
        holder.parentName.setText(info.getParentName());
        // String.valueOf hands setText text; a raw int would select the resource-id overload
        // instead.
        holder.orderNum.setText(String.valueOf(info.getYycode()));

        return convertView;
    }

    class ServiceHistoryViewHolder {
        TextView serviceName;
        TextView description;
        TextView serviceTime;
        TextView parentName;
        TextView orderNum;
    }
}
