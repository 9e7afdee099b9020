/*
 * Turns a successful login reply into a stored user. It reads the Data field, parses it as a list
 * of users, saves the first, and hands that user to the activity for navigation. An empty Data
 * field or empty list shows a no-user toast and stops; failures do nothing here.
 */
package me.velneto.doctor.activity.launcher;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;

/**
 * Login response callback in LoginActivity.
 */
class LoginCallback implements TextCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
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

        // Only the first entry is used; any further users in the list are ignored.
        UserInfo userInfo = userList.get(0);
        // Saved before navigateByUserInfo runs, so code reached from there can read the stored user.
        PersistentStore.saveUserInfo(userInfo);
        activity.navigateByUserInfo(userInfo);
    }

    @Override
    public void onFailure(String response) {
    }
}
