package me.velneto.doctor.activity.launcher;

import android.content.Intent;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

/**
 * Response callback in ForgetPasswordActivity that opens SetNewPasswordActivity on success.
 */
class ForgotPasswordNextCallback implements TextCallback {

    final ForgetPasswordActivity activity;

    ForgotPasswordNextCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Intent intent = new Intent(activity, SetNewPasswordActivity.class);
        // The phone number the request sent is passed on, not edits made while it was pending.
        intent.putExtra("phone", activity.phone);
        activity.startActivity(intent);
        // Must follow startActivity to apply to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_anim_default);
    }

    @Override
    public void onFailure(String response) {
        Utils.showToast(R.string.forget_password_text8);
    }
}
