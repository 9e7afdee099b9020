/*
 * Runnable that only stops MyPostActivity's loading indicator when run.
 */
package me.velneto.doctor.activity.mine;

class MyPostFinishTask implements Runnable {
    final MyPostActivity activity;

    MyPostFinishTask(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopLoading();
    }
}
