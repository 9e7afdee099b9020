/*
 * Handles the reply to the consult list request. It reads the "data" field, parses OnlineConsult
 * entries and calls finishLoad. The activity's hasMore flag then decides whether the entries are
 * added to its consults or replace them, and the adapter is redrawn.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.OnlineConsult;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class ServiceListResponseCallback implements TextCallback{
    final ServiceListActivity activity;
    ServiceListResponseCallback(ServiceListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response) {
        // The key here is the lowercase "data", unlike the "Data" key read by the other list
        // replies in this package.
        String data = JsonHelper.getJsonStringField(response, "data");
        if (!TextUtils.isEmpty(data)) {
            List<OnlineConsult> onlineConsults = JsonHelper.parseJsonList(data, OnlineConsult.class);
            // With hasMore set, an empty page keeps the existing items and shows a no-more toast.
            // Without it, the list is cleared first and an empty result shows empty view type 1.
            if (activity.hasMore) {
                activity.finishLoad();
                if (onlineConsults != null && onlineConsults.size() > 0) {
                    activity.consults.addAll(onlineConsults);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                activity.finishLoad();
                activity.consults.clear();
                if (onlineConsults != null && onlineConsults.size() > 0) {
                    activity.consults.addAll(onlineConsults);
                } else {
                    Utils.setEmptyView(activity, activity.listView,1);
                }
            }
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String error) {
        // A failure shows empty view type 0 and does not call finishLoad.
        Utils.setEmptyView(activity, activity.listView,0);
    }
}
