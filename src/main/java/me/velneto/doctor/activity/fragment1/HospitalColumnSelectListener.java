package me.velneto.doctor.activity.fragment1;

import android.util.Log;
import android.view.View;

class HospitalColumnSelectListener implements com.zenletec.dropdownmenulibrary.MenuSelectedListener {
    final SearchHospitalActivity activity;

    HospitalColumnSelectListener(SearchHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(View view, int column, int position) {
        Log.i("MainActivity", "select " + position + " column and " + column + " row");

        // position picks the menu and column picks the option; menu 0 changes no filter but still
        // reloads.
        switch (position) {
            case 0:

                break;
            case 1:
                activity.orderBy = column;
                break;
            case 2: {
                // column must be a valid index into classOptions.
                activity.hospitalType = activity.classOptions[column];
            }
            break;
        }
        // Any change restarts from page 0.
        activity.pageIndex = 0;
        activity.loadHospitals(activity.latitude, activity.longitude);
    }
}
