/*
 * Runnable that makes its MessageCenterActivity call requestMessages again, so a reload of the
 * messages can be posted or delayed.
 */
package me.velneto.doctor.activity.mine;

/**
 * Reload messages task
 */
class MessageReloadTask implements Runnable {
    private final MessageCenterActivity activity;

    MessageReloadTask(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestMessages();
    }
}
