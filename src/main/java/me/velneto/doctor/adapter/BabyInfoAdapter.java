/*
 * Binds baby entries into item_babyinfo rows: name, an age text derived from the birthday, the
 * birthday itself, hospital, sex icon, avatar, and a preview of at most three vaccination records.
 * Each bind clears the nested record layout and inflates one item_baby_vaccinerecord view per
 * shown record. The whole record section is hidden when the list is empty. A
 * BabyDetailClickListener on the "all" button opens the full record screen for that baby.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.BabyInfo;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.util.Utils;

/**
 * 宝宝信息适配器
 */
public class BabyInfoAdapter extends CommonBaseAdapter<BabyInfo> {
    /**
     * Kept for inflating preview record views inside the bind loop.
     */
    private final LayoutInflater inflater;

    public BabyInfoAdapter(Context context, List<BabyInfo> list) {
        super(context, list);
        setOptions(R.drawable.icon_avatar);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BabyInfoHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_babyinfo, null);
            holder = new BabyInfoHolder();
            holder.hospitalView = (TextView) getViewById(convertView,
                    R.id.ib_tv_jzd);
            holder.birthdayView = (TextView) getViewById(convertView,
                    R.id.ib_tv_date);
            holder.ageView = (TextView) getViewById(convertView, R.id.ib_tv_age);
            holder.babyNameView = (TextView) getViewById(convertView,
                    R.id.ib_tv_babyname);
            holder.sexView = (ImageView) getViewById(convertView,
                    R.id.ib_iv_sex);
            holder.headerView = (ImageView) getViewById(convertView,
                    R.id.ib_tv_header);
            holder.allButton = (TextView) getViewById(convertView,
                    R.id.ib_tv_all);
            holder.recordContentLayout = (LinearLayout) getViewById(convertView,
                    R.id.ib_ll_record_content);
            holder.recordLayout = (LinearLayout) getViewById(convertView,
                    R.id.ib_ll_recordview);
            convertView.setTag(holder);
        } else {
            holder = (BabyInfoHolder) convertView.getTag();
        }
        BabyInfo babyInfo = mList.get(position);
        holder.babyNameView.setText(babyInfo.getBabyname());
        String birthday = babyInfo.getBabybirthday();
        // TextUtils.isEmpty is true for both null and "", so either case leaves the age blank
        // instead of passing it to TimeUtils.
        if (!TextUtils.isEmpty(birthday)) {
            holder.ageView.setText(TimeUtils.getAgeTextFromString(birthday));
        } else {
            holder.ageView.setText("");
        }
        holder.birthdayView.setText(babyInfo.getBabybirthday());
        holder.hospitalView.setText(babyInfo.getHospitalname());
        // Calls equals on getBabysex(), so that value must be non-null. Any value other than "男"
        // shows the girl icon.
        holder.sexView.setImageResource(babyInfo.getBabysex().equals("男") ? R.drawable.ic_boy : R.drawable.ic_girl);
        imageLoader.displayImage(babyInfo.getBabypicpath(), holder.headerView, options, animateFirstListener);
        List<BabyInfo.VacRecordsEntity> records = babyInfo.getVacRecords();
        // Recycled rows would otherwise keep record views from the previous baby, so they are
        // removed before re-adding.
        holder.recordContentLayout.removeAllViews();
        if (Utils.isListNotEmpty(records)) {

            holder.recordLayout.setVisibility(View.VISIBLE);
            // count is raised before the check, so records 1 to 3 are added and the loop breaks at
            // the fourth; five records therefore show three rows.
            int count = 0;
            for (BabyInfo.VacRecordsEntity record : records) {
                count++;
                if (count > 3) {// 最多显示三条记录
                    break;
                }
                View view = inflater.inflate(R.layout.item_baby_vaccinerecord,
                        null);

                TextView timeView = (TextView) Utils.findView(view, R.id.ibv_tv_time);
                TextView vaccineNameView = (TextView) Utils.findView(view, R.id.ibv_tv_vaccinename);
                timeView.setText(TimeUtils.toDateOnlyString(record.getActdate()));
                vaccineNameView.setText(record.getVacname());

                holder.recordContentLayout.addView(view);
            }
        } else {
            holder.recordLayout.setVisibility(View.GONE);
            // Clears any long-click listener on the "all" button when there are no records.
            holder.allButton.setOnLongClickListener(null);
        }
        // Set whether or not records exist, so the button opens the detail screen in both cases.
        holder.allButton.setOnClickListener(new BabyDetailClickListener(this, babyInfo));
        return convertView;
    }

    /**
     * 封装属于内部类 babyInfo holder
     */
    class BabyInfoHolder {
        TextView babyNameView;
        ImageView sexView;
        TextView ageView;
        TextView birthdayView;
        TextView hospitalView;
        ImageView headerView;
        TextView allButton;
        LinearLayout recordContentLayout;
        LinearLayout recordLayout;
    }

}
