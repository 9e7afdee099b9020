/*
 * Applies a page of knowledge search results, read from "Data", to the activity's knowledgeList.
 * When hasMore is set the page is appended, or a "no more" toast is shown if it is empty;
 * otherwise the list is replaced, and an empty result sets empty view mode 2. A failure sets the
 * same empty view, stops loading and dismisses the dialog.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class SearchKnowledgeListCallback implements TextCallback {
    final SearchKnowledgeActivity activity;

    SearchKnowledgeListCallback(SearchKnowledgeActivity activity) {
        this.activity = activity;
    }

    /**
     * On success the loading dialog is always dismissed first, even if the body has no data.
     */
    @Override
    public void onSuccess(String result) {
        activity.loadingDialog.dismiss();

        String data = JsonHelper.getJsonStringField(result, "Data");
        if (!TextUtils.isEmpty(data)) {
            List<KnowledgeItemInfo> tmp = JsonHelper.parseJsonList(data, KnowledgeItemInfo.class);
            // Loading stops before the list changes, and a null parse result counts as no rows.
            activity.finishLoad();
            if (activity.hasMore) {
                if (tmp != null && tmp.size() > 0) {
                    activity.knowledgeList.addAll(tmp);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                activity.knowledgeList.clear();
                if (tmp != null && tmp.size() > 0) {
                    activity.knowledgeList.addAll(tmp);
                } else {
                    Utils.setEmptyView(activity, activity.listView, 2);
                }

            }
            // The adapter is refreshed after either branch so the list view matches knowledgeList.
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String result) {
        Utils.setEmptyView(activity, activity.listView, 2);
        activity.finishLoad();
        activity.loadingDialog.dismiss();
    }
}
