package me.velneto.doctor.activity.launcher;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

/**
 * Response callback in RegisterActivity that shows the server message,
 * or resets the countdown on failure.
 */
class RegisterCallback implements TextCallback {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // On success the server's Message field is shown as is, and the countdown keeps running.
        Utils.showToast(JsonHelper.getJsonFieldString(response, "Message"));
    }

    @Override
    public void onFailure(String response) {
        // Failure resets the countdown so a new code can be requested at once.
        activity.resetCountdown();
    }
}
