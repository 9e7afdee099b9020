/*
 * Handles a comment list reply for ArticleDetailActivity. stopLoading runs in every case, and when
 * "Data" holds text the parsed CommentInfo list is appended or replaces the comments, depending on
 * hasMore, before showComments is called.
 */
package me.velneto.doctor.activity.fragment3;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.CommentInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class CommentListCallback implements TextCallback {
    final ArticleDetailActivity activity;

    CommentListCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String respText) {
        String dataString = JsonHelper.getJsonStringField(respText, "Data");
        // Loading stops also when Data is empty.
        activity.stopLoading();
        if (!TextUtils.isEmpty(dataString)) {
            List<CommentInfo> datas = JsonHelper.parseJsonList(dataString,
                    CommentInfo.class);

            // hasMore chooses between appending and replacing; unlike the article callbacks, an
            // empty first page just leaves the comments empty and sets no empty view.
            if (activity.hasMore) {
                if (datas != null && datas.size() > 0) {
                    activity.comments.addAll(datas);
                } else {
                    Utils.showToast(R.string.common_nomore);
                }
            } else {
                activity.comments.clear();
                if (datas != null && datas.size() > 0) {
                    activity.comments.addAll(datas);
                }
            }

            // Reached only when Data was non-empty, so an empty reply leaves the shown comments
            // untouched.
            activity.showComments();
        }
    }

    @Override
    public void onFailure(String respText) {
        // On failure the empty view with mode 0 is set before loading stops.
        Utils.setEmptyView(activity, activity.listView, 0);
        activity.stopLoading();
    }
}
