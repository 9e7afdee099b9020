/*
 * Reacts to the new password request: success toasts and opens the login screen, while failure
 * only toasts and stays on this screen.
 */
package me.velneto.doctor.activity.launcher;

import android.content.Intent;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

/**
 * Response callback in SetNewPasswordActivity that returns to login on success.
 */
class SetPasswordCallback implements TextCallback {

    final SetNewPasswordActivity activity;

    SetPasswordCallback(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Utils.showToast(R.string.set_newpasswordtext7);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // With CLEAR_TOP, if login is already in the task, the screens above it, including this
        // one, are closed instead of a new login being stacked on top.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(loginIntent);
    }

    @Override
    public void onFailure(String response) {
        Utils.showToast(R.string.set_newpasswordtext8);
    }
}
