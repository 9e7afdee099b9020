/*
 * Runnable that onRefresh posts one second after it resets the page index; it calls loadData, so
 * the first page is fetched then.
 */
package me.velneto.doctor.home;

/**
 * Pull-to-refresh load task
 */
class CollectKnowledgeLoadTask implements Runnable {
    private final CollectKnowledgeFragment fragment;

    CollectKnowledgeLoadTask(CollectKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
