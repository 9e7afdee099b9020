/*
 * Finishes the auth upload. The reply's Data field is parsed into a user list, the first user is
 * saved, and the upload screen is replaced by the auth status screen. Empty data or an empty list
 * shows a no-user toast; a failure only dismisses the progress dialog.
 */
package me.velneto.doctor.activity.launcher;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;

/**
 * Response callback in UploadAuthActivity that opens AuthStatusActivity on success.
 */
class UploadAuthCallback implements TextCallback {

    final UploadAuthActivity activity;

    UploadAuthCallback(UploadAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String userJson = JsonHelper.getJsonStringField(response, "Data");
        if (TextUtils.isEmpty(userJson)) {
            Utils.showToast(R.string.msg_no_userinfo);
            return;
        }

        List<UserInfo> userList = JsonHelper.parseJsonList(userJson, UserInfo.class);
        if (!Utils.isListNotEmpty(userList)) {
            Utils.showToast(R.string.msg_no_userinfo);
            return;
        }

        PersistentStore.saveUserInfo(userList.get(0));
        Intent intent = new Intent(activity, AuthStatusActivity.class);
        // The status screen receives a fixed value of 1 here rather than a value read from the
        // saved user.
        intent.putExtra("authstatus", 1);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String response) {
        activity.progressDialog.dismiss();
    }
}
