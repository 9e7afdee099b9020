/*
 * After a like or favor request from ArticleDetailActivity succeeds, this updates the activity's
 * articleInfo and icons and posts an ArticleItemInfo event, which ArticleListPage's
 * onEventMainThread applies to the matching row. actionType 1 or 3 sets or clears dianzan and
 * moves hotnum; any other value sets favor. Failure changes nothing.
 */
package me.velneto.doctor.activity.fragment3;

import android.widget.ImageView;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;

class LikeCallback implements TextCallback {
    final ArticleDetailActivity activity;
    final int actionType;
    final ImageView likeIcon;

    LikeCallback(ArticleDetailActivity activity, int actionType,
                 ImageView likeIcon) {
        this.activity = activity;
        this.actionType = actionType;
        this.likeIcon = likeIcon;
    }

    @Override
    public void onSuccess(String respText) {
        // The event reuses id for the list position and docid for the action type
        ArticleItemInfo articleItemInfo = new ArticleItemInfo();
        articleItemInfo.setId(activity.position);
        articleItemInfo.setDocid(actionType);
        switch (actionType) {
            case 1:
            case 3:
                // actionType 1 sets dianzan to 1 and adds one to hotnum; 3 sets it to 0 and
                // subtracts one. Example: hotnum 7 with actionType 1 becomes 8, which is shown in
                // likeCountView and copied into the event.
                activity.articleInfo.setDianzan(actionType == 1 ? 1 : 0);
                articleItemInfo.setDianzan(actionType == 1 ? 1 : 0);

                activity.articleInfo.setHotnum(actionType == 1 ? activity.articleInfo
                        .getHotnum() + 1 : activity.articleInfo.getHotnum() - 1);

                activity.likeCountView
                        .setText(String.format("%d", activity.articleInfo
                                .getHotnum()));
                articleItemInfo.setHotnum(activity.articleInfo.getHotnum());

                likeIcon.setImageResource(actionType == 1 ? R.drawable.ic_like_selected
                        : R.drawable.ic_like_unselected);

                break;
            default:
                // Type 2 sets favor to 1, and any other value here sets it to 0; activity.favor
                // mirrors it before updateFavorIcon redraws the icon.
                activity.articleInfo.setFavor(actionType == 2 ? 1 : 0);
                articleItemInfo.setFavor(actionType == 2 ? 1 : 0);

                activity.favor = actionType == 2 ? 1 : 0;
                activity.updateFavorIcon();
                break;
        }

        // The activity's status is copied so that the list applies the event only when that status
        // is 1.
        articleItemInfo.setStatus(activity.status);
        EventBus.getDefault().post(articleItemInfo);
    }

    @Override
    public void onFailure(String respText) {

    }
}
