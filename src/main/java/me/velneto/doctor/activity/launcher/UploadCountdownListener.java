package me.velneto.doctor.activity.launcher;

import me.velneto.doctor.util.PicUploader;

/**
 * Upload callback in UploadAuthActivity that moves on to the next picture
 * until the last one is done.
 */
class UploadCountdownListener implements PicUploader.UploadCallback {

    final UploadAuthActivity activity;

    UploadCountdownListener(UploadAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String picUrl) {
        // Steps below 3 advance; at step 3 the dialog closes and the pictures are checked.
        if (activity.uploadStep < 3) {
            activity.uploadStep++;
            activity.advanceUpload(activity.uploadStep);
        } else {
            activity.progressDialog.dismiss();
            activity.validatePics();
        }
    }

    @Override
    public void onCode(int code) {
        // The dialog message shows the raw code number.
        activity.progressDialog.setMessage(code + "");
    }
}
