package me.velneto.doctor.home;

import android.view.View;
import android.widget.ImageView;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;

/**
 * Callback for post like action
 */
class PostLikeCallback implements TextCallback {
    private final CollectPostFragment fragment;
    private final int position;
    /**
     * The op code that was sent: "1" means liked, anything else unliked.
     */
    private final String likeStatus;
    /**
     * The clicked view, which must be an ImageView for the cast on success.
     */
    private final View likeIcon;

    PostLikeCallback(CollectPostFragment act, int pos, String status, View iconView) {
        fragment = act;
        position = pos;
        likeStatus = status;
        likeIcon = iconView;
    }

    @Override
    public void onSuccess(String result) {
        // The index is read when the reply arrives, so a reload in between changes which item is
        // updated.
        ArticleItemInfo item = fragment.items.get(position);
        item.setDianzan(likeStatus.equals("1") ? 1 : 0);
        ImageView icon = (ImageView) likeIcon;
        // The icon is updated directly instead of through the adapter, matching the stored flag.
        icon.setImageResource(likeStatus.equals("1") ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected);
    }

    @Override
    public void onFailure(String message) {
    }
}
