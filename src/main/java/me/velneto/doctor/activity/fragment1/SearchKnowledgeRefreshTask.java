/*
 * Runnable that has the knowledge search screen request its list again; it stops no indicators
 * itself.
 */
package me.velneto.doctor.activity.fragment1;

class SearchKnowledgeRefreshTask implements Runnable {
    final SearchKnowledgeActivity activity;

    SearchKnowledgeRefreshTask(SearchKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestList();
    }
}
