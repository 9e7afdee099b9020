/*
 * Handles the end of a Qiniu file upload. On success it clears the stored face picture path and
 * passes the uploaded key to updatePicKey; otherwise it shows an upload failure toast.
 */
package me.velneto.doctor.activity.launcher;

import android.annotation.TargetApi;
import android.os.Build;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import me.velneto.doctor.R;
import me.velneto.doctor.util.Utils;

import org.json.JSONObject;

/**
 * Qiniu upload completion handler that clears the face pic path and
 * passes on the uploaded key.
 */
class UploadCompletionHandler implements UpCompletionHandler {

    final UploadAuthActivity activity;

    UploadCompletionHandler(UploadAuthActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Only a result that Qiniu reports as OK moves on. The key used is the callback's key
        // argument, not a field of the JSON response.
        if (info.isOK()) {
            activity.facePath = "";
            activity.updatePicKey(key);
        } else {
            Utils.showToast(R.string.other_uploadpic_text3);
        }
    }
}
