/*
 * Handles the reply to a favorite or unfavorite request from ArticleActivity. It shows the
 * server's Message field, flips the activity's favorite state and icon, and broadcasts the new
 * state.
 */
package me.velneto.doctor.activity;

import android.text.TextUtils;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class FavorCallback implements TextCallback {
    final ArticleActivity activity;

    FavorCallback(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public void onSuccess(String result) {
        Utils.showToast(JsonHelper.getJsonStringField(result, "Message"));
        // 交换状态
        activity.optType = TextUtils.isEmpty(activity.optType) ? "favor" : "";
        activity.updateCollectIcon();
        
        // Posts the new state of this article (id = listid) with classid 1 on the default EventBus.
        KnowledgeItemInfo mEventItem = new KnowledgeItemInfo();
        mEventItem.setClassid(1);
        mEventItem.setId(activity.listId);
        mEventItem.setOpt(activity.optType);
        EventBus.getDefault().post(mEventItem);
    }

    /**
     * A failed request leaves the state, the icon and any listeners unchanged.
     */
    @Override
    public void onFailure(String result) {
    }
}
