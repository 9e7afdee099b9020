/*
 * An upload progress handler that only logs each key with its reported percent under the "qiniu"
 * tag, and never uses the activity it holds.
 */
package me.velneto.doctor.activity.fragment1;

import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressLogger implements UpProgressHandler {
    final OnlineConsultDetailActivity activity;

    UploadProgressLogger(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
        Log.i("qiniu", key + ": " + percent);
    }
}
