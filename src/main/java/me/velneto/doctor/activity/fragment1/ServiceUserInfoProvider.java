/*
 * Supplies RongIM with a display name and avatar for a chat user ID. It matches the ID against
 * either the signed-in doctor or one of the shared service entries.
 */
package me.velneto.doctor.activity.fragment1;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import me.velneto.doctor.bean.ServiceInfo;

class ServiceUserInfoProvider implements  RongIM.UserInfoProvider{
    final ServiceListActivity_new activity;
    final ArrayList<ServiceInfo> services;
    ServiceUserInfoProvider(ServiceListActivity_new activity,ArrayList<ServiceInfo> services){
        this.activity=activity;
        this.services=services;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo info = null;
        // The doctor's chat ID is the WXYS_ prefix plus docid. Parents are matched as the WXYH_
        // prefix plus their user ID.
        if (userId.equals("WXYS_" + activity.user.getDocid())) {
            info = new UserInfo(userId, activity.user.getName(), Uri.parse(activity.user.getFacePic()));
        } else {
            // The loop never stops early, so with duplicate IDs the last match wins. When nothing
            // matches, null is returned.
            for (ServiceInfo serviceInfo : services) {
                info = userId.equals("WXYH_" + serviceInfo.getUserid()) ? new UserInfo(userId, serviceInfo.getParentName(), Uri.parse(serviceInfo.getPicpath())) : info;
            }
        }
        return info;
    }
}
