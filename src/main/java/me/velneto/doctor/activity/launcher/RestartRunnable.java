package me.velneto.doctor.activity.launcher;

/**
 * Runnable that calls LoginActivity.exitApp() after a delay.
 */
class RestartRunnable implements Runnable {

    final AppRestartDialogListener task;

    RestartRunnable(AppRestartDialogListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that posted this task.
        task.activity.exitApp();
    }
}
