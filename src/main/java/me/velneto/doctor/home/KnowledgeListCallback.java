/*
 * Applies a knowledge-list reply to KnowledgeFragment: appends when hasMorePages was set for the
 * request, otherwise replaces the items, then rebinds the list.
 */
package me.velneto.doctor.home;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class KnowledgeListCallback implements TextCallback {
    final KnowledgeFragment fragment;

    KnowledgeListCallback(KnowledgeFragment knowledgeFragment) {
        this.fragment = knowledgeFragment;
    }

    @Override
    public void onSuccess(String response) {
        fragment.loadingDialog.dismiss();

        String data = JsonHelper.getJsonStringField(response, "Data");
        // Empty Data only shows a toast; items and the loading indicators stay as they were.
        if (TextUtils.isEmpty(data)) {
            Utils.showToast(R.string.msg_no_newsinfo);
        } else {
            List<KnowledgeItemInfo> infoList = JsonHelper.parseJsonList(data, KnowledgeItemInfo.class);
            fragment.stopListLoading();
            if (fragment.hasMorePages) {
                if ((infoList != null) && (infoList.size() > 0)) {
                    fragment.items.addAll(infoList);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // A first page clears items even when it is empty, leaving the empty view shown.
                fragment.items.clear();
                if ((infoList != null) && (infoList.size() > 0)) {
                    // Set only for a non-empty first page, so an empty result makes initData
                    // request again next time.
                    fragment.loaded = true;
                    fragment.items.addAll(infoList);
                } else {
                    Utils.setEmptyView(fragment.mContext, fragment.listView, 1);
                }
            }
            // Runs for both branches so the first reply attaches the adapter and later ones notify
            // it.
            fragment.refreshList();
        }
    }

    @Override
    public void onFailure(String s) {
        fragment.loadingDialog.dismiss();
        Utils.setEmptyView(fragment.mContext, fragment.listView, 1);
        fragment.stopListLoading();
    }
}
