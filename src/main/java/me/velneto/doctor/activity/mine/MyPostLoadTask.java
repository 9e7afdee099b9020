/*
 * Runnable that asks MyPostActivity to request its articles when run.
 */
package me.velneto.doctor.activity.mine;

class MyPostLoadTask implements Runnable {
    final MyPostActivity activity;

    MyPostLoadTask(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestNotes();
    }
}
