/*
 * Completes registration. It toasts success, stores the phone number, then parses the Data field
 * into a user list, saves the first user, and replaces the register screen with
 * WriteUserInfoActivity. An empty Data string or empty list stops after a no-user toast and leaves
 * the register screen open; failures do nothing.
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
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;

/**
 * Registration response callback in RegisterActivity.
 */
class RegisterSuccessCallback implements TextCallback {

    final RegisterActivity activity;

    RegisterSuccessCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Utils.showToast(R.string.launche_text13);
        // Stored before the data checks, so the phone number is kept even when no user comes back.
        UserPrefs.setPhoneNum(activity.phone);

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
        activity.startActivity(new Intent(activity, WriteUserInfoActivity.class));
        activity.finish();
    }

    @Override
    public void onFailure(String response) {
    }
}
