/*
 * Writes each upload's key and progress value to the Android log under the "qiniu" tag. It changes
 * no state.
 */
package me.velneto.doctor.activity.fragment3;

import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

class ImageUploadProgressLogger implements UpProgressHandler {
	final WriteArticleActivity activity;
	
	ImageUploadProgressLogger(WriteArticleActivity activity){
		this.activity = activity;
	}
    @Override
    public void progress(String key, double percent) {
        Log.i("qiniu", key + ": " + percent);
    }
}
