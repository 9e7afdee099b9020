/*
 * Links two upload steps. On success it reads the reply's Code field as a string and passes it to
 * the face picture upload; on failure it only dismisses the progress dialog.
 */
package me.velneto.doctor.activity.launcher;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;

/**
 * Response callback in UploadAuthActivity that starts the upload with the returned code.
 */
class UploadCodeCallback implements TextCallback {

    final UploadAuthActivity activity;

    UploadCodeCallback(UploadAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String code = JsonHelper.getJsonRawField(response, "Code", String.class);
        activity.uploadFacePic(code);
    }

    @Override
    public void onFailure(String response) {
        activity.progressDialog.dismiss();
    }
}
