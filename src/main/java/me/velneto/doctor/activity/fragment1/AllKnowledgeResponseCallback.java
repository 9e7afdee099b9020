/*
 * Handles the reply to the knowledge list request. It reads the "Data" field and parses it into
 * KnowledgeItemInfo entries. The activity's hasMore flag then decides whether those entries are
 * added to the screen's list or replace it. The adapter is redrawn afterwards, and a failure shows
 * empty view type 2 and stops the indicators.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class AllKnowledgeResponseCallback implements TextCallback{

    final AllKnowledgeActivity activity;
    AllKnowledgeResponseCallback(AllKnowledgeActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String response) {
        // The dialog is dismissed first, so it also closes when the reply has no Data.
        activity.loadingDialog.dismiss();
        String data = JsonHelper.getJsonStringField(response, "Data");
        // A missing or empty Data field ends here, with the list, adapter and indicators left as
        // they were.
        if(!TextUtils.isEmpty(data)){
            List<KnowledgeItemInfo> knowledgeItems = JsonHelper.parseJsonList(data,
                    KnowledgeItemInfo.class);
            activity.stopRefreshAndLoad();
            // With hasMore set, new items are appended and an empty page only shows a no-more
            // toast. Otherwise the list is cleared first, and an empty result shows empty view
            // type 2.
            if (activity.hasMore) {
                if (knowledgeItems != null && knowledgeItems.size() > 0) {
                    activity.knowledgeList.addAll(knowledgeItems);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                activity.knowledgeList.clear();
                if (knowledgeItems != null && knowledgeItems.size() > 0) {
                    activity.knowledgeList.addAll(knowledgeItems);
                } else {
                    Utils.setEmptyView(activity, activity.xListView,2);
                }
            }
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String error) {
        Utils.setEmptyView(activity, activity.xListView,2);
        activity.stopRefreshAndLoad();
        activity.loadingDialog.dismiss();
    }
}
