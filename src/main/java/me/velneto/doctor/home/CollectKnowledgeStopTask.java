/*
 * Runnable posted two seconds after a refresh or load-more; it calls stopRefresh, which ends both
 * the header and footer animations.
 */
package me.velneto.doctor.home;

/**
 * Stop loading task
 */
class CollectKnowledgeStopTask implements Runnable {
    private final CollectKnowledgeFragment fragment;

    CollectKnowledgeStopTask(CollectKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopRefresh();
    }
}
