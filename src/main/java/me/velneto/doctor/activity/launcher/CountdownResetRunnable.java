/*
 * Restores the verification code button's idle label and color after the countdown; because it
 * touches views, it has to run on the UI thread.
 */
package me.velneto.doctor.activity.launcher;

import android.graphics.Color;

import me.velneto.doctor.R;

/**
 * Runnable that resets the countdown button UI.
 */
class CountdownResetRunnable implements Runnable {

    final RegisterActivity activity;

    CountdownResetRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.codeButton.setText(R.string.launche_text8);
        activity.codeButton.setTextColor(Color.parseColor("#5ECBFF"));
    }
}
