/*
 * Handles the server reply for the full circle list of AllCircleListActivity. It reads the "Data"
 * field, parses it into circle items and ends the refresh. It then appends a page or replaces the
 * list, depending on the activity's hasMore flag, and redraws through showCircles. A failed
 * request shows the list's empty view in mode 0.
 */
package me.velneto.doctor.activity.fragment3;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

/**
 * 所有圈子列表回调
 */
class AllCircleListCallback implements TextCallback {

    final AllCircleListActivity activity;

    AllCircleListCallback(AllCircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        String jsonString = JsonHelper.getJsonStringField(data,
                "Data");
        // A reply without a "Data" string returns here, so the list, the refresh state and the
        // empty view all stay as they were.
        if (!TextUtils.isEmpty(jsonString)) {
            List<CircleItemInfo> circles = JsonHelper.parseJsonList(
                    jsonString, CircleItemInfo.class);
            activity.finishRefresh();
            // When hasMore is true, the reply is a later page: its items are appended, and an
            // empty page only shows the "no more" toast while the existing rows stay.
            if (activity.hasMore) {
                if (circles != null && circles.size() > 0) {
                    activity.circleItems.addAll(circles);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // When hasMore is false, the reply is a first page, so the old items are dropped
                // before the new ones are added.
                activity.circleItems.clear();
                if (circles != null && circles.size() > 0) {
                    activity.circleItems.addAll(circles);
                } else {
                    // An empty first page shows the empty view in mode 1, unlike the mode 0 used
                    // when the request fails.
                    Utils.setEmptyView(activity,
                            activity.listView, 1);
                }
            }
            activity.showCircles();
        }
    }

    @Override
    public void onFailure(String data) {
        Utils.setEmptyView(activity, activity.listView, 0);
    }

}
