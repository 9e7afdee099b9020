/*
 * Shows one vaccination record per row: the date part of its act date and the vaccine name. It
 * uses the same item_baby_vaccinerecord layout and view ids that BabyInfoAdapter uses for its
 * three-record preview.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.BabyInfo;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.util.Utils;

/**
 * 宝宝疫苗记录适配器
 *
 */
public class BabyVaccineAdapter extends CommonBaseAdapter<BabyInfo.VacRecordsEntity>
{

	public BabyVaccineAdapter(Context context, List<BabyInfo.VacRecordsEntity> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VaccineRecordHolder holder;
		// Standard holder reuse: child views are looked up only when a row is first inflated, then
		// recovered from the tag on later binds.
		if (convertView == null)
        {
            holder = new VaccineRecordHolder();
            convertView = View.inflate(mContext,
                    R.layout.item_baby_vaccinerecord, null);
            holder.timeView = (TextView) Utils.findView(convertView,
                    R.id.ibv_tv_time);
            holder.vaccineNameView = (TextView) Utils.findView(convertView,
                    R.id.ibv_tv_vaccinename);
            convertView.setTag(holder);
        } else
        {
            holder = (VaccineRecordHolder) convertView.getTag();
        }
		
		BabyInfo.VacRecordsEntity record = mList.get(position);
		// Only the date portion of the act date is shown, through TimeUtils.toDateOnlyString.
		holder.timeView.setText(TimeUtils.toDateOnlyString(record.getActdate()));
		holder.vaccineNameView.setText(record.getVacname());
		return convertView;
	}

    class VaccineRecordHolder
    {
        TextView timeView;
        TextView vaccineNameView;
    }

}
