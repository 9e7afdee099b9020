/*
 * A Runnable that, when run, ends the detail screen's refresh and load-more indicators through
 * stopRefreshAndLoad.
 */
package me.velneto.doctor.activity.fragment1;

class OnlineConsultRefreshTask implements Runnable {
    final OnlineConsultDetailActivity activity;

    OnlineConsultRefreshTask(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopRefreshAndLoad();
    }
}
