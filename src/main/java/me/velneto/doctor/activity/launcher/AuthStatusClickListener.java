/*
 * Leaves the auth status screen on a click. Any status other than 3 clears the stored login flag
 * and restarts at the login screen in a fresh task, while status 3 opens the upload screen. Either
 * way, the status screen finishes.
 */
package me.velneto.doctor.activity.launcher;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.util.SharedPrefs;

/**
 * Click listener for AuthStatusActivity.
 */
class AuthStatusClickListener implements View.OnClickListener {

    final AuthStatusActivity activity;

    AuthStatusClickListener(AuthStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.authStatus != 3) {
            SharedPrefs.putBoolean("is_login", false);
            Intent intent = new Intent();
            // Clearing the task removes every activity beneath it, so back does not return to
            // screens opened before the login flag was cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, UploadAuthActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
