/*
 * Handles an article list reply for CircleDetailActivity. It dismisses the loading dialog, parses
 * the "Data" field into ArticleItemInfo objects, appends them when the activity's hasMore flag is
 * set or replaces the list otherwise, and then calls showArticles. On failure it shows the empty
 * view with mode 0.
 */
package me.velneto.doctor.activity.fragment3;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class CircleListCallback implements TextCallback {
    final CircleDetailActivity activity;

    CircleListCallback(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String respText) {
        activity.loadingDialog.dismiss();

        String dataString = JsonHelper.getJsonStringField(respText, "Data");
        // Empty Data skips everything below, finishRefresh included.
        if (!TextUtils.isEmpty(dataString)) {
            List<ArticleItemInfo> datas = JsonHelper.parseJsonList(dataString,
                    ArticleItemInfo.class);
            activity.finishRefresh();
            // When hasMore is set, an empty result keeps the existing rows and only shows the
            // no-more toast.
            if (activity.hasMore) {
                if (datas != null && datas.size() > 0) {
                    activity.articles.addAll(datas);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // Otherwise the list is replaced; an empty result sets the empty view with mode 1.
                activity.articles.clear();
                if (datas != null && datas.size() > 0) {
                    activity.articles.addAll(datas);
                } else {
                    Utils.setEmptyView(activity, activity.listView, 1);
                }
            }
            activity.showArticles();
        }
    }

    @Override
    public void onFailure(String respText) {
        activity.loadingDialog.dismiss();
        Utils.setEmptyView(activity, activity.listView, 0);
    }
}
