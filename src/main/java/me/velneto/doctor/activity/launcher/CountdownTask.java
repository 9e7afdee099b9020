package me.velneto.doctor.activity.launcher;

import java.util.TimerTask;

/**
 * Recurring timer task that ticks the countdown and
 * resets the button when it reaches zero.
 */
class CountdownTask extends TimerTask {

    final RegisterActivity activity;

    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Post-decrement compares the old value: starting at 60, ticks show 59 down to 1, and the
        // tick that sees 1 resets instead.
        if (activity.countdown-- > 1) {
            // The timer thread cannot touch views, so the update goes through the handler.
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.resetCountdown();
        }
    }
}
