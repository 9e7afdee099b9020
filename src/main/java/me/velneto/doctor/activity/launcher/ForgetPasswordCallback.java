/*
 * Handles the reply to a verification code request. Success only shows a toast. Failure stops the
 * countdown timer, re-enables the code button with its original label so the user can ask again,
 * and then shows a failure toast.
 */
package me.velneto.doctor.activity.launcher;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

/**
 * Response callback in ForgetPasswordActivity that resets the send button on failure.
 */
class ForgetPasswordCallback implements TextCallback {

    final ForgetPasswordActivity activity;

    ForgetPasswordCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Utils.showToast(R.string.forget_password_text6);
    }

    @Override
    public void onFailure(String response) {
        activity.timer.cancel();
        activity.codeButton.setEnabled(true);
        activity.codeButton.setText(R.string.forget_password_text3);
        Utils.showToast(R.string.forget_password_text8);
    }
}
