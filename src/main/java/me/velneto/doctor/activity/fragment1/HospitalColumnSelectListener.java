package me.velneto.doctor.activity.fragment1;

import android.util.Log;
import android.view.View;

class HospitalColumnSelectListener implements com.zenletec.dropdownmenulibrary.MenuSelectedListener {
    final SearchHospitalActivity activity;

    HospitalColumnSelectListener(SearchHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(View view, int row, int column) {
        Log.i("MainActivity", "select " + column + " column and " + row + " row");

        // column picks the menu and row picks the option; menu 0 changes no filter but still
        // reloads.
        switch (column) {
            case 0:

                break;
            case 1:
                activity.orderBy = row;
                break;
            case 2: {
                // row must be a valid index into classOptions.
                activity.hospitalType = activity.classOptions[row];
            }
            break;
        }
        // Any change restarts from page 0.
        activity.pageIndex = 0;
        activity.loadHospitals(activity.latitude, activity.longitude);
    }
}
