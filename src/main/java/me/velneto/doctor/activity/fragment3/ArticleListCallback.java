/*
 * Handles the reply to an ArticleListPage page request. It dismisses the page's loading dialog,
 * reads the "Data" field as a list of ArticleItemInfo, and then appends to or replaces the page's
 * articles depending on the page's isLoadingMore flag before refreshing the adapter. On failure it
 * shows the empty view with mode 0.
 */
package me.velneto.doctor.activity.fragment3;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class ArticleListCallback implements TextCallback {
    final ArticleListPage fragment;

    ArticleListCallback(ArticleListPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String respText) {
        fragment.loadingDialog.dismiss();

        // When Data is missing or empty, nothing below runs: the refresh and load-more indicators
        // are not stopped here and the rows stay as they were.
        String dataString = JsonHelper.getJsonStringField(
                respText, "Data");
        if (!TextUtils.isEmpty(dataString)) {
            List<ArticleItemInfo> datas = JsonHelper.parseJsonList(
                    dataString, ArticleItemInfo.class);

            fragment.stopRefreshing();
            // isLoadingMore was set by loadPage just before the request; an empty later page keeps
            // the existing rows and only shows the no-more toast.
            if (fragment.isLoadingMore) {
                if (datas != null && datas.size() > 0) {
                    fragment.articles.addAll(datas);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                // A first page replaces all rows; if it is empty, the empty view with mode 1 is
                // set, the same mode createView starts with.
                fragment.articles.clear();
                if (datas != null && datas.size() > 0) {
                    fragment.articles.addAll(datas);
                } else {
                    Utils.setEmptyView(fragment.context,
                            fragment.listView,
                            1);
                }
            }

            fragment.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String respText) {
        fragment.loadingDialog.dismiss();
        // Mode 0 here, unlike the mode 1 used for an empty first page, so a failed request and an
        // empty result set different empty views.
        Utils.setEmptyView(fragment.context, fragment.listView,
                0);
    }
}
