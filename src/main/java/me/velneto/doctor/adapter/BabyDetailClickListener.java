/*
 * Opens AllVaccineRecordActivity for one baby when that row's "all" button is tapped. The BabyInfo
 * captured at bind time goes along as the "babyInfo" extra, so BabyInfo must be storable in an
 * Intent extra.
 */
package me.velneto.doctor.adapter;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.activity.fragment1.AllVaccineRecordActivity;
import me.velneto.doctor.bean.BabyInfo;

class BabyDetailClickListener implements View.OnClickListener {
    final BabyInfoAdapter adapter;
    final BabyInfo info;

    BabyDetailClickListener(BabyInfoAdapter adapter, BabyInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, AllVaccineRecordActivity.class);
        intent.putExtra("babyInfo", info);
        adapter.mContext.startActivity(intent);
    }
}
