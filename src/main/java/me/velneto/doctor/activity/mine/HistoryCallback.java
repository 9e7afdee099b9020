/*
 * Applies one page of service history to HistoryManagerActivity. The loading indicator stops
 * before the reply is examined. An empty "Data" field only shows a toast; otherwise the field is
 * parsed into ServiceInfo items, and the adapter is updated. On failure pageIndex is stepped back
 * by one, for example from 3 to 2, and the error empty view (mode 0) is shown.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class HistoryCallback implements TextCallback {
    final HistoryManagerActivity activity;

    HistoryCallback(HistoryManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data");
        activity.stopLoading();
        if(TextUtils.isEmpty(data)){
            Utils.showToast(R.string.history_service_text2);
            return;
        }
        List<ServiceInfo> serviceItems = JsonHelper.parseJsonList(data, ServiceInfo.class);
        // While paging, an empty page keeps the current list and shows a no-more toast. On a fresh
        // load the list is cleared first, so an empty page leaves it empty and shows the empty
        // view (mode 1).
        if(activity.hasMore){
            if (serviceItems != null && serviceItems.size() > 0) {
                activity.services.addAll(serviceItems);
            }else{
                Utils.showToast(R.string.common_nomore);
            }
        }else{
            activity.services.clear();
            if (serviceItems != null && serviceItems.size() > 0) {
                activity.services.addAll(serviceItems);
            } else {
                Utils.setEmptyView(activity, activity.listView, 1);
            }
        }
        activity.updateAdapter();
    }

    @Override
    public void onFailure(String message) {
        activity.stopLoading();
        activity.pageIndex--;
        Utils.setEmptyView(activity, activity.listView, 0);
    }
}
