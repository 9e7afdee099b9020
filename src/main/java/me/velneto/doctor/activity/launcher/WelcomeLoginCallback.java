/*
 * Resolves the splash screen's user info request. A reply whose Data field parses to a non-empty
 * user list saves the first user on the activity and in storage, then routes by status. An empty
 * Data field, an empty list, or a failure each show a toast and send the user to the login screen.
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
 * Auto-login callback in WelcomeActivity.
 */
class WelcomeLoginCallback implements TextCallback {

    final WelcomeActivity activity;

    WelcomeLoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String userJson = JsonHelper.getJsonStringField(response, "Data");
        if (TextUtils.isEmpty(userJson)) {
            // Empty data is handled as an empty user list: a toast and the login.
            Utils.showToast(R.string.msg_no_userinfo);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            return;
        }

        List<UserInfo> userList = JsonHelper.parseJsonList(userJson, UserInfo.class);
        if (Utils.isListNotEmpty(userList)) {
            // Assigned to the activity before routeByStatus runs, since that call takes no
            // argument.
            activity.userInfo = userList.get(0);
            PersistentStore.saveUserInfo(activity.userInfo);
            activity.routeByStatus();
        } else {
            Utils.showToast(R.string.msg_no_userinfo);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure(String response) {
        Utils.showToast(R.string.common_abnormal);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Dropping queued messages with what 0 keeps a pending splash message from routing again
        // after login has already been opened.
        activity.splashHandler.removeMessages(0);
        activity.finish();
    }
}
