/*
 * Runnable that calls finishLoad() on its SearchKnowledgeActivity when run.
 */
package me.velneto.doctor.activity.fragment1;

class SearchKnowledgeLoadMoreTask implements Runnable{
    final SearchKnowledgeActivity activity;
    SearchKnowledgeLoadMoreTask(SearchKnowledgeActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.finishLoad();
    }
}
