package me.velneto.doctor.activity.fragment3;

/**
 * Delayed task that ends the refresh indicators.
 */
class CircleDetailReloadRunnable implements Runnable {
    final CircleDetailActivity activity;

    CircleDetailReloadRunnable(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishRefresh();
    }
}
