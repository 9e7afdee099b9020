/*
 * Runnable that calls stopLoading on the MessageCenterActivity it holds, so ending the loading
 * state can be posted or delayed.
 */
package me.velneto.doctor.activity.mine;

/**
 * Finish refresh task
 */
class MessageFinishRefreshTask implements Runnable {
    private final MessageCenterActivity activity;

    MessageFinishRefreshTask(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopLoading();
    }
}
