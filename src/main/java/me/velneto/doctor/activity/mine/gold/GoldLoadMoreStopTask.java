/*
 * Runnable that onLoadMore posts two seconds after a request; it calls stopRefresh, which ends
 * both the header and footer animations.
 */
package me.velneto.doctor.activity.mine.gold;

/**
 * Stop load more task
 */
class GoldLoadMoreStopTask implements Runnable {
    private final GoldDetailActivity activity;

    GoldLoadMoreStopTask(GoldDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopRefresh();
    }
}
