/*
 * Handles the home-page reply: takes the tbScroll list from the Data field, caches its raw JSON
 * and shows it as the banner.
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

class HomeLoadCallback implements TextCallback {
    final HomeFragment home;

    HomeLoadCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onSuccess(String response) {
        final String data = JsonHelper.getJsonStringField(response, "Data");

        // Without Data nothing changes, so the cached banner shown by loadData stays.
        if (!TextUtils.isEmpty(data)) {
            final String str_top = JsonHelper.getJsonStringField(data, "tbScroll");
            List<KnowledgeItemInfo> topList = JsonHelper.parseJsonList(str_top, KnowledgeItemInfo.class);
            // An empty list only raises a toast; the cache is not overwritten.
            if (!Utils.isListNotEmpty(topList)) {
                Utils.showToast(R.string.msg_no_recinfo);
            } else {
                // The raw JSON is stored so the next loadData can show this banner before the
                // network replies.
                PersistentStore.saveMainTopInfo(str_top);

                home.showBanner(topList);
            }
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
