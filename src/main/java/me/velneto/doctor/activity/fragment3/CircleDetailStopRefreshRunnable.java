/*
 * Runnable that calls finishRefresh on the held CircleDetailActivity when run, so that the call
 * can be posted with a delay.
 */
package me.velneto.doctor.activity.fragment3;

class CircleDetailStopRefreshRunnable implements Runnable {
    final CircleDetailActivity activity;

    CircleDetailStopRefreshRunnable(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishRefresh();
    }
}
