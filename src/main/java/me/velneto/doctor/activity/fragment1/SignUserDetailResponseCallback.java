/*
 * Parses the parent lookup reply. Inside the Data object it reads the Parent and Children arrays
 * separately, shows the first parent, and appends the children to the screen's baby list.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.bean.BabyInfo;
import me.velneto.doctor.bean.SignUser;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class SignUserDetailResponseCallback implements TextCallback{

    final SignUserDetailActivity activity;

    SignUserDetailResponseCallback(SignUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String signData = JsonHelper.getJsonStringField(response, "Data");
        if (!TextUtils.isEmpty(signData)) {
            // Parent and Children are handled independently, so babies still appear when the
            // Parent part is missing or empty.
            String parentJson = JsonHelper.getJsonStringField(signData, "Parent");
            if (!TextUtils.isEmpty(parentJson)) {
                List<SignUser> signUsers = JsonHelper.parseJsonList(parentJson, SignUser.class);
                if (Utils.isListNotEmpty(signUsers)) {
                    // Only the first parent entry is shown; any further entries are ignored.
                    SignUser signUser = signUsers.get(0);
                    activity.showUser(signUser);
                }
            }
            String babyJson = JsonHelper.getJsonStringField(signData, "Children");
            if (!TextUtils.isEmpty(babyJson)) {
                List<BabyInfo> babyInfos = JsonHelper.parseJsonList(babyJson, BabyInfo.class);
                if (Utils.isListNotEmpty(babyInfos)) {
                    // Children are appended, so the list gathers the results of every successful
                    // reply. The list is redrawn only when the reply has at least one child.
                    activity.babies.addAll(babyInfos);
                    activity.refreshBabyList();
                }
            }
        }
    }

    @Override
    public void onFailure(String error) {

    }
}
