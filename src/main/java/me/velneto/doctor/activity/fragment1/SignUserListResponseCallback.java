/*
 * Parses the "Data" field of the parent list reply into SignUser entries, appends them to the
 * screen's list and redraws it. An empty result or a failure shows empty view type 1.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.bean.SignUser;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class SignUserListResponseCallback implements TextCallback{
    final SignUserListActivity activity;

    SignUserListResponseCallback(SignUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String data = JsonHelper.getJsonStringField(response, "Data");
        if(!TextUtils.isEmpty(data)){
            List<SignUser> users = JsonHelper.parseJsonList(data, SignUser.class);
            // The list is not cleared first, so each reply adds to what is already there.
            if (users != null&&users.size()>0) {
                activity.signUsers.addAll(users);
            } else {
                Utils.setEmptyView(activity, activity.signUserList, 1);
            }
            // The adapter is refreshed even for an empty result, so the first reply with Data
            // creates it.
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String error) {
        Utils.setEmptyView(activity, activity.signUserList, 1);
    }
}
