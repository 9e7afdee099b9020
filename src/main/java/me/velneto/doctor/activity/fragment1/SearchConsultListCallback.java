/*
 * Applies a page of consult search results to the activity's list. When hasMore is set the page is
 * appended, or a "no more" toast is shown if it is empty; otherwise the list is replaced, and an
 * empty result sets empty view mode 2. A failure sets empty view mode 0, and an empty data field
 * changes nothing.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.OnlineConsult;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class SearchConsultListCallback implements TextCallback {
    final SearchConsultInfoActivity activity;

    SearchConsultListCallback(SearchConsultInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String data = JsonHelper.getJsonStringField(result, "data");
        if (!TextUtils.isEmpty(data)) {
            List<OnlineConsult> tmp = JsonHelper.parseJsonList(data, OnlineConsult.class);
            if (activity.hasMore) {
                activity.stopRefreshAndLoad();
                if (tmp != null && tmp.size() > 0) {
                    activity.consults.addAll(tmp);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // Indicators are stopped before the clear in both branches, so the spinner never
                // stays up over a replaced list.
                activity.stopRefreshAndLoad();
                activity.consults.clear();
                if (tmp != null && tmp.size() > 0) {
                    activity.consults.addAll(tmp);
                } else {
                    Utils.setEmptyView(activity, activity.listView, 2);
                }
            }
            // The adapter is refreshed after either branch so the list view matches consults.
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String result) {
        Utils.setEmptyView(activity, activity.listView, 0);
    }
}
