/*
 * Completion handler for the Qiniu picture upload: a successful upload sends the reply with the
 * uploaded key, while any other outcome dismisses the loading dialog and closes the activity.
 */
package me.velneto.doctor.activity.fragment1;

import android.annotation.TargetApi;
import android.os.Build;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class OnlineUploadCompletionHandler implements UpCompletionHandler {
    final OnlineConsultDetailActivity activity;

    OnlineUploadCompletionHandler(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        if (info.isOK()) {
            activity.sendReply(key);
        } else {
            activity.loadingDialog.dismiss();
            activity.finish();
        }
    }
}
