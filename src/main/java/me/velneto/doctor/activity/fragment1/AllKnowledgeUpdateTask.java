/*
 * Runnable that only stops the knowledge screen's refresh and load indicators, sending no new
 * request.
 */
package me.velneto.doctor.activity.fragment1;

class AllKnowledgeUpdateTask implements Runnable{
final AllKnowledgeActivity activity;
AllKnowledgeUpdateTask(AllKnowledgeActivity activity){
    this.activity=activity;
}
    @Override
    public void run() {
        activity.stopRefreshAndLoad();
    }
}
