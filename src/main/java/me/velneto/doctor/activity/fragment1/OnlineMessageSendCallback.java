/*
 * Handles the result of sending a reply. On success the reply box and stored picture path are
 * cleared first, so they are reset even when the body carries no data; failures do nothing.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class OnlineMessageSendCallback implements TextCallback {
    final OnlineConsultDetailActivity activity;

    OnlineMessageSendCallback(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.replyEditText.setText("");
        activity.picFilePath = "";

        String data = JsonHelper.getJsonStringField(result, "data");
        // Only a non-empty data field shows the server's message as a toast and reloads the reply
        // list.
        if (!TextUtils.isEmpty(data)) {
            Utils.showToast(JsonHelper.getJsonStringField(result, "message"));
            activity.reloadReplies();
        }
    }

    @Override
    public void onFailure(String result) {
    }
}
