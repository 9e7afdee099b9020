/*
 * Merges a page of replies from the server into the activity's reply list. The hasMore flag picks
 * the mode: when it is set, the page is appended, and when it is not, the list is replaced and the
 * empty view is shown or hidden. The adapter is refreshed after either path, while an empty data
 * field or a failure changes nothing.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.OnlineReply;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class OnlineReplyListCallback implements TextCallback {
    final OnlineConsultDetailActivity activity;

    OnlineReplyListCallback(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String data = JsonHelper.getJsonStringField(result, "data");
        if (!TextUtils.isEmpty(data)) {
            List<OnlineReply> tmp = JsonHelper.parseJsonList(data, OnlineReply.class);
            // Indicators stop before the list changes, and a null or empty parse result counts as
            // a page with no rows.
            activity.stopRefreshAndLoad();
            if (activity.hasMore) {
                if (tmp != null && tmp.size() > 0) {
                    activity.replies.addAll(tmp);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // A replacing load that returns no rows leaves the list empty and shows the empty
                // view instead of keeping old replies.
                activity.replies.clear();
                if (tmp != null && tmp.size() > 0) {
                    activity.replies.addAll(tmp);
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String result) {
    }
}
