/*
 * Delayed Runnable from KnowledgeFragment.onRefresh that requests page 0 after pageIndex has been
 * reset.
 */
package me.velneto.doctor.home;

class KnowledgeLoadPageTask implements Runnable {
    final KnowledgeFragment fragment;

    KnowledgeLoadPageTask(KnowledgeFragment knowledgeFragment) {
        this.fragment = knowledgeFragment;
    }

    @Override
    public void run() {
        fragment.loadPage();
    }
}
