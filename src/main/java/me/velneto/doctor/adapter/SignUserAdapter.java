/*
 * Binds signed users into item_signuser rows: name, baby count, a city-district address, latest
 * vaccination date, sex icon, and an avatar loaded through the base class's image loader with the
 * avatar placeholder options.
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
import me.velneto.doctor.bean.SignUser;

public class SignUserAdapter extends CommonBaseAdapter<SignUser> {

    public SignUserAdapter(Context context, List<SignUser> list) {
        super(context, list);
        setOptions(R.drawable.icon_avatar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignUserHolder holder;
        // Holder reuse: child views are looked up once per inflated row and recovered from the tag
        // on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_signuser, null);
            holder = new SignUserHolder();
            holder.headerView = (ImageView) getViewById(convertView, R.id.is_header);
            holder.sexView = (ImageView) getViewById(convertView, R.id.is_iv_sex);
            holder.timeView = (TextView) getViewById(convertView, R.id.is_tv_time);
            holder.nameView = (TextView) getViewById(convertView, R.id.is_tv_name);
            holder.babyNumView = (TextView) getViewById(convertView, R.id.is_tv_num);
            holder.addressView = (TextView) getViewById(convertView, R.id.is_tv_addr);
            convertView.setTag(holder);
        } else {
            holder = (SignUserHolder) convertView.getTag();
        }
        SignUser data = mList.get(position);
        holder.nameView.setText(data.getName());
        // The count is followed by the unit text; for example, 2 gives "2个宝宝".
        holder.babyNumView.setText(data.getBabynum() + "个宝宝");
        // Joined with a hyphen; a null city or district becomes the text "null" through string
        // concatenation.
        holder.addressView.setText(data.getCityname() + "-" + data.getDistrictname());
        holder.timeView.setText(data.getLatestVacDate());
        // Calls equals on getSex(), so that value must be non-null. Any value other than "男" shows
        // the girl icon.
        holder.sexView.setImageResource(data.getSex().equals("男") ? R.drawable.ic_boy : R.drawable.ic_girl);
        imageLoader.displayImage(data.getPicpath(), holder.headerView, options, animateFirstListener);
        return convertView;
    }

    class SignUserHolder {
        ImageView headerView;
        ImageView sexView;
        TextView nameView;
        TextView timeView;
        TextView babyNumView;
        TextView addressView;
    }
}
