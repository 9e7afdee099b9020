package me.velneto.doctor.activity.fragment1;

/**
 * Runs requestList when executed.
 */
class SearchKnowledgeRefreshTask2 implements Runnable {
    final SearchKnowledgeActivity activity;

    SearchKnowledgeRefreshTask2(SearchKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestList();
    }
}
