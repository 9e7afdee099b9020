/*
 * Runnable that calls loadArticles on the held CircleDetailActivity when run, so that the call can
 * be queued for later.
 */
package me.velneto.doctor.activity.fragment3;

class CircleDetailRefreshRunnable implements Runnable {
    final CircleDetailActivity activity;

    CircleDetailRefreshRunnable(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadArticles();
    }
}
