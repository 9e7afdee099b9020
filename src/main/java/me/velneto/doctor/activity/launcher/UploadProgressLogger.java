/*
 * Reports Qiniu upload progress only to the log, under the tag qiniu, as the key and its percent
 * value; nothing on screen changes.
 */
package me.velneto.doctor.activity.launcher;

import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

/**
 * Qiniu upload progress handler that logs progress.
 */
class UploadProgressLogger implements UpProgressHandler {

    final UploadAuthActivity activity;

    UploadProgressLogger(UploadAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
        Log.i("qiniu", key + ": " + percent);
    }
}
