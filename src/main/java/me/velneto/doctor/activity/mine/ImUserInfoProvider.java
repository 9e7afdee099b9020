/*
 * Supplies RongIM with names and avatars for a chat between the signed-in doctor and one user. A
 * target id of "WXYH_" plus the service's user id maps to the parent name and picture from the
 * ServiceInfo. A target id of "WXYS_" plus the stored phone number maps to the name and face
 * picture in the activity's own user info. Any other id yields null.
 */
package me.velneto.doctor.activity.mine;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.util.UserPrefs;

class ImUserInfoProvider implements RongIM.UserInfoProvider {
    final HistoryManagerActivity activity;
    final ServiceInfo serviceInfo;

    ImUserInfoProvider(HistoryManagerActivity activity, ServiceInfo serviceInfo) {
        this.activity = activity;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public UserInfo getUserInfo(String targetId) {
        UserInfo userInfo = null;
        String userId = "WXYH_" + serviceInfo.getUserid();
        String headerurl = serviceInfo.getPicpath();
        if (userId.equals(targetId)) {
            userInfo = new UserInfo(targetId, serviceInfo.getParentName(),
                    Uri.parse(headerurl));
        }
        if (userInfo == null) {
            String doctorId = "WXYS_" + UserPrefs.getPhoneNum();
            if (doctorId.equals(targetId)) {
                userInfo = new UserInfo(targetId, activity.userInfo.getName(),
                        Uri.parse(activity.userInfo.getFacePic()));
            }
        }
        return userInfo;
    }
}
