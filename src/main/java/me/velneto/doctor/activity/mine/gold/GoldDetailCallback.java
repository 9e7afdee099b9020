/*
 * Applies a moneyRecord reply to GoldDetailActivity. The tallyList inside the reply's data field
 * is parsed into GoldDetail entries, which extend or replace the activity's items according to
 * hasMore, and then the list is refreshed. A failed request takes pageIndex back by one so the
 * same page is asked for next.
 */
package me.velneto.doctor.activity.mine.gold;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.GoldDetail;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

/**
 * Callback for gold detail requests
 */
class GoldDetailCallback implements TextCallback {
    private final GoldDetailActivity activity;

    GoldDetailCallback(GoldDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String data = JsonHelper.getJsonFieldString(response, "data");
        // An empty data field stops here, without stopRefresh or refreshAdapter, and the delayed
        // stop tasks end the animations. On a later page it shows the no-more toast; on the first
        // page it shows the empty view.
        if (TextUtils.isEmpty(data)) {
            // No more data or empty
            if (activity.hasMore) {
                Utils.showToast(R.string.common_nomore);
            } else {
                Utils.setEmptyView(activity, activity.listView, 1);
            }
        } else {
            List<GoldDetail> goldList = JsonHelper.parseJsonList(
                    JsonHelper.getJsonFieldString(data, "tallyList"),
                    GoldDetail.class);

            activity.stopRefresh();

            if (activity.hasMore) {
                // Continuing to load more
                if (goldList != null && goldList.size() > 0) {
                    activity.items.addAll(goldList);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                activity.items.clear();
                if (goldList != null && goldList.size() > 0) {
                    activity.items.addAll(goldList);
                } else {
                    // Show empty state
                    Utils.setEmptyView(activity, activity.listView, 1);
                }
            }

            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String message) {
        // Example: a request for page 2 leaves pageIndex at 3. This brings it back to 2, so the
        // next load-more asks for page 2 again.
        activity.pageIndex--;
    }
}
