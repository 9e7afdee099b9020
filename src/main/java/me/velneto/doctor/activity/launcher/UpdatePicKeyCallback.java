package me.velneto.doctor.activity.launcher;

import me.velneto.doctor.callback.TextCallback;

/**
 * Response callback in UploadAuthActivity that continues the upload at the current step.
 */
class UpdatePicKeyCallback implements TextCallback {

    final UploadAuthActivity activity;

    UpdatePicKeyCallback(UploadAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // Repeats the current step without incrementing it.
        activity.advanceUpload(activity.uploadStep);
    }

    @Override
    public void onFailure(String response) {
        // On failure only the dialog is dismissed. uploadStep stays where it was, so no further
        // step runs.
        activity.progressDialog.dismiss();
    }
}
