/*
 * Runnable posted two seconds after a refresh or load-more; it calls stopRefresh to end both
 * animations.
 */
package me.velneto.doctor.home;

/**
 * Stop loading task
 */
class CollectPostStopTask implements Runnable {
    private final CollectPostFragment fragment;

    CollectPostStopTask(CollectPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopRefresh();
    }
}
