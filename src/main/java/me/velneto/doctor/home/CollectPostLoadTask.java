/*
 * Runnable that onRefresh posts one second after it resets pageIndex; it calls loadData, so the
 * first page is fetched then.
 */
package me.velneto.doctor.home;

/**
 * Pull-to-refresh load task
 */
class CollectPostLoadTask implements Runnable {
    private final CollectPostFragment fragment;

    CollectPostLoadTask(CollectPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
