/*
 * Parses the "Data" field of the service list reply into ServiceInfo entries. It appends them to
 * the screen's list, registers that list as the chat user info source, and redraws the adapter.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class ServiceListNewResponseCallback implements TextCallback{
    final ServiceListActivity_new activity;
    ServiceListNewResponseCallback(ServiceListActivity_new activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response) {
        String data = JsonHelper.getJsonStringField(response, "Data");
        if(!TextUtils.isEmpty(data)){
            final List<ServiceInfo> services = JsonHelper.parseJsonList(data, ServiceInfo.class);
            // Entries are appended to whatever the list already holds. An empty or unparsable
            // result shows empty view type 1 instead and registers no provider.
            if (services != null&&services.size()>0) {
                activity.services.addAll(services);
                activity.setUserInfoProvider(activity.services);
            } else {
                Utils.setEmptyView(activity, activity.listView, 1);
            }
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String error) {
        // A failure shows the same empty view type but does not touch the adapter.
        Utils.setEmptyView(activity, activity.listView, 1);
    }
}
