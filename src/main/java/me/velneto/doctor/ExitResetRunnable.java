/*
 * Clears the activity's exitPressed flag, which closes the window for a second back press.
 */
package me.velneto.doctor;

class ExitResetRunnable implements java.lang.Runnable {
  final MainActivity activity;
  ExitResetRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
      activity.exitPressed = false;
  }

}
