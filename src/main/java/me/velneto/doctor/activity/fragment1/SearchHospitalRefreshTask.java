/*
 * A Runnable that, when run, ends the hospital search's loading indicators through finishLoad.
 */
package me.velneto.doctor.activity.fragment1;

class SearchHospitalRefreshTask implements Runnable {
    final SearchHospitalActivity activity;

    SearchHospitalRefreshTask(SearchHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishLoad();
    }
}
