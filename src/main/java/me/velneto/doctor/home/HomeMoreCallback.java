/*
 * Applies a knowledge-list page reply to HomeFragment, appending when hasMorePages was set for the
 * request and replacing the list otherwise.
 */
package me.velneto.doctor.home;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;

class HomeMoreCallback implements TextCallback {
    final HomeFragment home;

    HomeMoreCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onSuccess(String response) {
        // The dialog is dismissed before the Data check, so an empty reply also clears it.
        home.loadingDialog.dismiss();

        String data = JsonHelper.getJsonStringField(response, "Data");

        // With empty Data the list, the loading footer and homeLoaded are left unchanged.
        if (!TextUtils.isEmpty(data)) {//服务器返回的数据
            List<KnowledgeItemInfo> infoList = JsonHelper.parseJsonList(data, KnowledgeItemInfo.class);
            home.stopListLoading();

            // From now on loadData rebinds the held items instead of reloading the cache.
            home.homeLoaded = true;
            if (home.hasMorePages) {
                if ((infoList != null) && (infoList.size() > 0)) {
                    home.knowledgeItems.addAll(infoList);
                    home.adapter.notifyDataSetChanged();
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // First page: the list is cleared even when the new page is empty.
                home.knowledgeItems.clear();
                if ((infoList != null) && (infoList.size() > 0)) {

                    // Only a non-empty first page is cached; loadCachedList reads it back on the
                    // next start.
                    PersistentStore.saveMainBottomInfo(data);


                    home.knowledgeItems.addAll(infoList);
                    home.adapter.notifyDataSetChanged();

                } else {
                    Utils.setEmptyView(home.mContext, home.listView, 1);
                }
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        Utils.setEmptyView(home.mContext, home.listView, 0);
        home.stopListLoading();
        home.loadingDialog.dismiss();
    }
}
