package me.velneto.doctor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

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
     * The clicked row; the heart and the count are found inside it on success.
     */
    private final View itemView;

    PostLikeCallback(CollectPostFragment owner, int pos, String status, View row) {
        fragment = owner;
        position = pos;
        likeStatus = status;
        itemView = row;
    }

    @Override
    public void onSuccess(String result) {
        // The index is read when the reply arrives, so a reload in between changes which item is
        // updated.
        ArticleItemInfo item = fragment.items.get(position);
        item.setDianzan(likeStatus.equals("1") ? 1 : 0);
        item.setHotnum(item.getHotnum() + (likeStatus.equals("1") ? 1 : -1));
        // The view handed in is the whole row: the heart and the count are found inside it.
        ImageView icon = (ImageView) Utils.findView(itemView, R.id.ia_iv_zan);
        ((TextView) Utils.findView(itemView, R.id.ia_tv_zan)).setText(String.format("%d", item.getHotnum()));
        // The icon is updated directly instead of through the adapter, matching the stored flag.
        icon.setImageResource(likeStatus.equals("1") ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected);
    }

    @Override
    public void onFailure(String message) {
    }
}
