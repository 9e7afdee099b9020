/*
 * Runnable that asks the knowledge screen to request its list again, then stops its refresh and
 * load indicators.
 */
package me.velneto.doctor.activity.fragment1;

class AllKnowledgeRefreshTask implements Runnable{
    final AllKnowledgeActivity activity;
    AllKnowledgeRefreshTask(AllKnowledgeActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.requestKnowledgeList();
        activity.stopRefreshAndLoad();
    }
}
