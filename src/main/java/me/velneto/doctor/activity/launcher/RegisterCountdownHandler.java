package me.velneto.doctor.activity.launcher;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that updates the countdown button text on each tick.
 */
class RegisterCountdownHandler extends Handler {

    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shows the countdown value as it stands when the message is handled, which may already be
        // lower than when it was sent.
        activity.codeButton.setText(activity.countdown + "秒后重新获取");
    }
}
