/*
 * Runnable that only stops HistoryManagerActivity's loading indicator when run.
 */
package me.velneto.doctor.activity.mine;

class HistoryFinishTask implements Runnable {
    final HistoryManagerActivity activity;

    HistoryFinishTask(HistoryManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopLoading();
    }
}
