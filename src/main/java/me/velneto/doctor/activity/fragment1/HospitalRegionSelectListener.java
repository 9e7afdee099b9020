/*
 * Applies a province and city picked in the area dropdown to the hospital search, then reloads the
 * first page of hospitals at the activity's stored coordinates.
 */
package me.velneto.doctor.activity.fragment1;

class HospitalRegionSelectListener implements com.zenletec.dropdownmenulibrary.AreaSelectedListener {
    final SearchHospitalActivity activity;

    HospitalRegionSelectListener(SearchHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAreaSelected(int provinceIndex, int cityIndex) {
        activity.provinceName = activity.provinceNames[provinceIndex];
        // The city array is looked up by the province name set just above, so cityIndex must be
        // valid for that province.
        activity.cityName = activity.provinceToCities.get(activity.provinceName)[cityIndex];
        activity.pageIndex = 0;
        activity.loadHospitals(activity.latitude, activity.longitude);
    }
}
