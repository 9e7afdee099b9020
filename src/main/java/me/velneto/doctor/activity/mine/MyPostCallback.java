/*
 * Applies one page of the user's articles to MyPostActivity. Loading stops first. A non-empty
 * "Data" field becomes ArticleItemInfo items, and hasMore decides whether they are appended to
 * articles or replace them; refreshAdapter then redraws the list. On failure pageIndex goes back
 * by one and the error empty view (mode 0) is shown.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class MyPostCallback implements TextCallback {
    final MyPostActivity activity;

    MyPostCallback(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data");
        activity.stopLoading();
        // An empty "Data" leaves the list untouched.
        if(!TextUtils.isEmpty(data)){
            List<ArticleItemInfo> noteItems = JsonHelper.parseJsonList(data, ArticleItemInfo.class);
            // When appending, an empty page only shows a no-more toast. On a fresh load the list
            // is cleared first, so an empty page leaves it empty and shows the empty view (mode
            // 1).
            if(activity.hasMore){
                if (noteItems != null && noteItems.size()>0) {
                    activity.articles.addAll(noteItems);
                }else{
                    Utils.showToast(R.string.common_nomore);
                }
            }else{
                activity.articles.clear();
                if (noteItems != null && noteItems.size() > 0) {
                    activity.articles.addAll(noteItems);
                } else {
                    Utils.setEmptyView(activity, activity.listView, 1);
                }
            }
            activity.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String message) {
        activity.stopLoading();
        activity.pageIndex--;
        Utils.setEmptyView(activity, activity.listView, 0);
    }
}
