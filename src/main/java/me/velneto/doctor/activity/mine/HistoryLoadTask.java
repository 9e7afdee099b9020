/*
 * Runnable that asks HistoryManagerActivity to request its service list when run.
 */
package me.velneto.doctor.activity.mine;

class HistoryLoadTask implements Runnable {
    final HistoryManagerActivity activity;

    HistoryLoadTask(HistoryManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestServices();
    }
}
