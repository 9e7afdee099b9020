/*
 * Runnable that onRefresh posts two seconds after a request; it has the same body as
 * GoldLoadMoreStopTask and calls stopRefresh.
 */
package me.velneto.doctor.activity.mine.gold;

/**
 * Stop refresh task
 */
class GoldRefreshStopTask implements Runnable {
    private final GoldDetailActivity activity;

    GoldRefreshStopTask(GoldDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopRefresh();
    }
}
