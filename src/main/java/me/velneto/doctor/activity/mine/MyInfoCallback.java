/*
 * Fills MyInfoActivity's profile screen from the "Data" field of the reply. The field is parsed as
 * a list of UserInfo, and the first entry is stored on the activity. Its name, sex, hospital,
 * department, title and phone go to the matching text views. Its face, license, title and ID card
 * picture URLs are loaded through the activity's image loader with its shared display options. An
 * empty field changes nothing, and failures are ignored.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class MyInfoCallback implements TextCallback {
    final MyInfoActivity activity;

    MyInfoCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data");
        if(!TextUtils.isEmpty(data)){
            List<UserInfo> userInfos = JsonHelper.parseJsonList(data, UserInfo.class);
            // A field that parses to no entries shows a toast and keeps the earlier userInfo and
            // views as they were.
            if(!Utils.isListNotEmpty(userInfos)){
                Utils.showToast(R.string.msg_no_userinfo);
                return;
            }
            activity.userInfo = userInfos.get(0);
            activity.imageLoader
                    .displayImage(activity.userInfo.getFacePic(), activity.headerImage, activity.options);
            activity.nameText.setText(activity.userInfo.getName());
            activity.sexText.setText(activity.userInfo.getSex());
            activity.hospitalText.setText(activity.userInfo.getHospitalname());
            activity.deptText.setText(activity.userInfo.getHospitaldept());
            activity.jobText.setText(activity.userInfo.getTitle());
            activity.phoneText.setText(activity.userInfo.getPhonenum());
            activity.imageLoader
                    .displayImage(activity.userInfo.getLicensePic(), activity.licenseImage, activity.options);
            activity.imageLoader
                    .displayImage(activity.userInfo.getTitlePic(), activity.titleImage, activity.options);
            activity.imageLoader
                    .displayImage(activity.userInfo.getIdcPic(), activity.idCardImage, activity.options);
        }
    }

    @Override
    public void onFailure(String message) {

    }
}
