/*
 * Applies a myFavorInfo reply to CollectKnowledgeFragment. The reply's Data field is parsed into
 * KnowledgeItemInfo entries, which are appended for a later page or replace items for the first,
 * and then showList redraws. A first page that has entries also sets loaded, which makes initData
 * show items again instead of fetching them.
 */
package me.velneto.doctor.home;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

/**
 * Callback for knowledge collection
 */
class CollectKnowledgeCallback implements TextCallback {
    private final CollectKnowledgeFragment fragment;

    CollectKnowledgeCallback(CollectKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        String data = JsonHelper.getJsonStringField(response, "Data");
        // An empty Data field only shows a toast; items, the list and the refresh animations are
        // left as they are.
        if (TextUtils.isEmpty(data)) {
            Utils.showToast(R.string.msg_no_newsinfo);
        } else {
            List<KnowledgeItemInfo> knowledgeList = JsonHelper.parseJsonList(
                    data, KnowledgeItemInfo.class);

            fragment.stopRefresh();

            if (fragment.hasMore) {
                // Continuing to load more
                if (knowledgeList != null && knowledgeList.size() > 0) {
                    fragment.items.addAll(knowledgeList);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                fragment.items.clear();
                if (knowledgeList != null && knowledgeList.size() > 0) {
                    // loaded is set only here, so an empty first page means the next initData
                    // fetches again.
                    fragment.loaded = true;
                    fragment.items.addAll(knowledgeList);
                } else {
                    // Show empty state
                    Utils.setEmptyView(fragment.mContext, fragment.listView, 1);
                }
            }

            fragment.showList();
        }
    }

    @Override
    public void onFailure(String message) {
        // Show empty state
        Utils.setEmptyView(fragment.mContext, fragment.listView, 1);
        // The empty view is shown first, then both animations are stopped, whichever page was
        // asked for.
        fragment.stopRefresh();
    }
}
