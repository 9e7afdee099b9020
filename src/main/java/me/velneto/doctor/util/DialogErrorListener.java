/*
 * Volley error listener that closes an optional progress dialog, passes the error message to the
 * TextCallback's onFailure, shows a generic service-error toast and logs the message.
 */
package me.velneto.doctor.util;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;

final class DialogErrorListener implements Response.ErrorListener {
        final Dialog dialog;
        final TextCallback callback;

    DialogErrorListener(Dialog progressDialog,
                               TextCallback c) {
        this.dialog = progressDialog;
        callback = c;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog may be null when the request runs without a progress indicator.
        if (null != dialog) {
            dialog.dismiss();
        }
        // The callback is used without a null check, so it must be supplied.
        callback.onFailure(error.getMessage());
        Utils.showToast(R.string.common_service_error);
        Logger.logInfo(error.getMessage());
    }
}
