/*
 * Handles the reply to a request for an upload code: on success it reads the raw "Code" field and
 * starts the picture upload with it, and on failure it only dismisses the loading dialog.
 */
package me.velneto.doctor.activity.fragment1;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;

class OnlineCodeCallback implements TextCallback {
    final OnlineConsultDetailActivity activity;

    OnlineCodeCallback(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String code = JsonHelper.getJsonRawField(result, "Code", String.class);
        activity.uploadPicture(code);
    }

    @Override
    public void onFailure(String result) {
        activity.loadingDialog.dismiss();
    }
}
