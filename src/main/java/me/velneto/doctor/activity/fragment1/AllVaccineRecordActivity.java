/*
 * Lists a baby's vaccination records, taken from the BabyInfo passed in the launching Intent under
 * the key babyInfo.
 */
package me.velneto.doctor.activity.fragment1;

import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.BabyVaccineAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.BabyInfo;

/**
 * 所有疫苗信息列表的展示
 */
public class AllVaccineRecordActivity extends BaseActivity{

    private ListView vaccineListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview);
        initViews();
        // Runs after initViews so that vaccineListView is already found.
        loadVaccineRecords();
    }

    private void loadVaccineRecords() {
        // The extra has to be present: without it babyInfo is null and the next line throws.
        BabyInfo babyInfo = (BabyInfo) getIntent().getSerializableExtra("babyInfo");
        List<BabyInfo.VacRecordsEntity> recordList = babyInfo.getVacRecords();
        BabyVaccineAdapter vaccineAdapter = new BabyVaccineAdapter(this, recordList);
        vaccineListView.setAdapter(vaccineAdapter);
    }

    private void initViews() {
        vaccineListView = (ListView) getView(R.id.listview);
    }
}
