/*
 * Applies a page of hospital search results, read from the capitalised "Data" field, to the
 * activity's hospital list. When hasMore is set the page is appended, or a "no more" toast is
 * shown if it is empty; otherwise the list is replaced, and an empty result sets empty view mode
 * 2. Failures and an empty data field change nothing.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.HospitalSearchInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class SearchHospitalListCallback implements TextCallback {
    final SearchHospitalActivity activity;

    SearchHospitalListCallback(SearchHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String data = JsonHelper.getJsonStringField(result, "Data");
        if (!TextUtils.isEmpty(data)) {
            List<HospitalSearchInfo> tmp = JsonHelper.parseJsonList(data, HospitalSearchInfo.class);
            // Loading stops before the list is touched, and a null parse result is treated like an
            // empty page.
            activity.finishLoad();
            if (activity.hasMore) {
                if (tmp != null && tmp.size() > 0) {
                    activity.hospitals.addAll(tmp);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                activity.hospitals.clear();
                if (tmp != null && tmp.size() > 0) {
                    activity.hospitals.addAll(tmp);
                } else {
                    Utils.setEmptyView(activity, activity.listView, 2);
                }
            }
            // The adapter is refreshed after both branches so the view reflects hospitals.
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String result) {
    }
}
