/*
 * Runnable that KnowledgeFragment.onLoadMore posts to stop the list's refresh and load-more
 * indicators two seconds later.
 */
package me.velneto.doctor.home;

class KnowledgeStopTask implements Runnable {
    final KnowledgeFragment fragment;

    KnowledgeStopTask(KnowledgeFragment knowledgeFragment) {
        this.fragment = knowledgeFragment;
    }

    @Override
    public void run() {
        fragment.stopListLoading();
    }
}
