/*
 * Handles the profile-update response by storing the first returned user record and then opening
 * the certificate upload screen.
 */
package me.velneto.doctor.activity.launcher;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;

class UpdateInfoCallback implements TextCallback {
	
	final WriteUserInfoActivity activity;
	
	UpdateInfoCallback(WriteUserInfoActivity activity){
		this.activity = activity;
	}

        @Override
        public void onSuccess(String response) {
                String json = JsonHelper.getJsonStringField(response, "Data");
                //保存用户信息
                if (!TextUtils.isEmpty(json)) {
                        List<UserInfo> userInfos = JsonHelper.parseJsonList(json,
                                        UserInfo.class);
                        if (Utils.isListNotEmpty(userInfos))
                                PersistentStore.saveUserInfo(userInfos.get(0));
                        // Navigation depends only on Data being non-empty, so it also happens when
                        // the parsed list is empty and nothing was saved; the form activity is not
                        // finished here.
                        activity.startActivity(new Intent(activity, UploadAuthActivity.class));
                }
        }

	@Override
	public void onFailure(String response){
		
	}

}
