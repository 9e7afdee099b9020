/*
 * Binds settlement records into list_item_unsettlement rows, the same layout and ids that
 * UnSettlementAdapter uses. Each row shows date, name, account, and an amount formatted by
 * Utils.formatDouble with a ¥ prefix.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.Settlement;
import me.velneto.doctor.util.Utils;

public class SettlementAdapter extends CommonBaseAdapter<Settlement> {

    public SettlementAdapter(Context context, List<Settlement> list) {
        super(context, list);
        setOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettlementHolder holder;
        // Holder reuse: child views are looked up once per inflated row and recovered from the tag
        // on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_unsettlement, null);
            holder = new SettlementHolder();
            holder.accountView = (TextView) getViewById(convertView, R.id.tv_account);
            holder.dateView = (TextView) getViewById(convertView, R.id.tv_date);
            holder.moneyView = (TextView) getViewById(convertView, R.id.tv_money);
            holder.nameView = (TextView) getViewById(convertView, R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (SettlementHolder) convertView.getTag();
        }
        Settlement settlement = mList.get(position);
        holder.dateView.setText(settlement.getDate());
        holder.nameView.setText(settlement.getName());
        holder.accountView.setText(settlement.getAccount());
        // The amount is first formatted by Utils.formatDouble, then prefixed with the yuan sign
        // through "¥%s".
        holder.moneyView.setText(String.format("¥%s", Utils.formatDouble(settlement.getMoney())));
        return convertView;
    }

   class SettlementHolder {
        TextView dateView;
        TextView nameView;
        TextView moneyView;
        TextView accountView;
    }
}
