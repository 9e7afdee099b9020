/*
 * Volley success listener for string responses that closes an optional progress dialog and decides
 * whether the body counts as success. It reads an integer "Result" field, or "status" when
 * "Result" is absent, and treats any code outside 1..10 as a failure, passing the body to
 * Utils.handleApiResponse. Otherwise the body goes to onSuccess.
 */
package me.velneto.doctor.util;

import android.app.Dialog;
import android.text.TextUtils;

import com.android.volley.Response;

import me.velneto.doctor.callback.TextCallback;

final class DialogResponseListener implements Response.Listener<String> {
        final Dialog dialog;
        final TextCallback callback;

    DialogResponseListener(Dialog progressDialog, TextCallback c) {
        this.dialog = progressDialog;
        callback = c;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        Logger.logError("response:" + response);
        if (null != dialog) {
            dialog.dismiss();
        }
        // An empty or null body calls neither callback, so the caller gets no result.
        if (!TextUtils.isEmpty(response)) {
            Integer errorCode = JsonHelper.getJsonRawField(response, "Result", Integer.class);
            if (errorCode != null) {
                // The accepted range is 1 to 10 inclusive: Result 0 or 11 fails with an empty
                // message, while Result 3 falls through to onSuccess.
                if (errorCode < 1 || errorCode > 10) {
                    callback.onFailure("");
                    Utils.handleApiResponse(response);
                    return;
                }
            } else {
                // Checked only when "Result" is missing. If neither field reads as an integer, the
                // response is treated as success.
                errorCode = JsonHelper.getJsonRawField(response, "status", Integer.class);
                if (errorCode != null) {
                    if (errorCode < 1 || errorCode > 10) {
                        callback.onFailure("");
                        Utils.handleApiResponse(response);
                        return;
                    }
                }
            }
            callback.onSuccess(response);
        }
    }


}
