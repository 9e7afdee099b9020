/*
 * Binds unsettled service records into list_item_unsettlement rows. Service date goes in the date
 * slot, user name in the name slot, service name in the account slot, and the amount is shown with
 * a ¥ prefix.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.UnSettlement;
import me.velneto.doctor.util.Utils;

public class UnSettlementAdapter extends CommonBaseAdapter<UnSettlement> {

    public UnSettlementAdapter(Context context, List<UnSettlement> list) {
        super(context, list);
        setOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnSettlementHolder holder;
        // Holder reuse: child views are looked up once per inflated row and recovered from the tag
        // on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_unsettlement, null);
            holder = new UnSettlementHolder();
            holder.accountView = (TextView) getViewById(convertView, R.id.tv_account);
            holder.dateView = (TextView) getViewById(convertView, R.id.tv_date);
            holder.moneyView = (TextView) getViewById(convertView, R.id.tv_money);
            holder.nameView = (TextView) getViewById(convertView, R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (UnSettlementHolder) convertView.getTag();
        }
        UnSettlement unSettlement = mList.get(position);
        holder.dateView.setText(unSettlement.getServicedate());
        holder.nameView.setText(unSettlement.getUsername());
        // The service name is shown in the view whose id is tv_account.
        holder.accountView.setText(unSettlement.getServicename());
        // The amount is formatted by Utils.formatDouble, then prefixed with the yuan sign.
        holder.moneyView.setText(String.format("¥%s", Utils.formatDouble(unSettlement.getInamt())));
        return convertView;
    }

    class UnSettlementHolder {
        TextView dateView;
        TextView nameView;
        TextView moneyView;
        TextView accountView;
    }

}
