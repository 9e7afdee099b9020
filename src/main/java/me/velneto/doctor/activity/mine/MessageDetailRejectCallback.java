/*
 * Same steps as MessageDetailCallback. The "Message" field of the reply is shown as a toast and
 * the MessageDetailActivity is finished only when that field is non-empty. A null or empty field,
 * or a failure, leaves the screen as it is.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

/**
 * Shows the returned message and closes the detail screen
 */
class MessageDetailRejectCallback implements TextCallback {
    private final MessageDetailActivity activity;

    MessageDetailRejectCallback(MessageDetailActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(String result) {
        String message = JsonHelper.getJsonStringField(result, "Message");
        if (!TextUtils.isEmpty(message)) {
            Utils.showToast(message);
            activity.finish();
        }
    }

    @Override
    public void onFailure(String message) {
    }
}
