/*
 * Applies a myFavorNote reply to CollectPostFragment. The reply's Data field is parsed into
 * ArticleItemInfo entries, which extend items on a later page or replace them on the first, and
 * then showList redraws. On failure the empty view is shown with 0 as its last argument, where the
 * success path passes 1.
 */
package me.velneto.doctor.home;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

/**
 * Callback for post collection
 */
class CollectPostCallback implements TextCallback {
    private final CollectPostFragment fragment;

    CollectPostCallback(CollectPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        String data = JsonHelper.getJsonStringField(response, "Data");
        // An empty Data field does nothing at all: there is no toast and no empty view, and the
        // animations are left to the delayed stop tasks.
        if (!TextUtils.isEmpty(data)) {
            List<ArticleItemInfo> postList = JsonHelper.parseJsonList(data,
                    ArticleItemInfo.class);

            fragment.stopRefresh();

            if (fragment.hasMore) {
                // Continuing to load more
                if (postList != null && postList.size() > 0) {
                    fragment.items.addAll(postList);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                fragment.items.clear();
                if (postList != null && postList.size() > 0) {
                    fragment.items.addAll(postList);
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
        Utils.setEmptyView(fragment.mContext, fragment.listView, 0);
    }
}
