/*
 * Updates one article row after the server accepts a like or an unlike. The article at the stored
 * position in MyPostActivity's list gets its like flag and hot count changed. The row's icon and
 * count text are then redrawn from it, so the data and the visible row agree without a full
 * adapter refresh. Failures change nothing.
 */
package me.velneto.doctor.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class PostLikeCallback implements TextCallback {
    final MyPostActivity activity;
    final int position;
    final String likeState;
    final View itemView;

    PostLikeCallback(MyPostActivity activity, int position, String likeState, View itemView) {
        this.activity = activity;
        this.position = position;
        this.likeState = likeState;
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(String message) {
        ArticleItemInfo item = activity.articles.get(position);
        // Any likeState other than "1" is treated as an unlike. For example, a hot count of 5
        // becomes 6 for "1" and 4 otherwise.
        if (likeState.equals("1")) {
            item.setDianzan(1);
            int hotNum = item.getHotnum();
            item.setHotnum(hotNum + 1);

        } else {
            item.setDianzan(0);
            int hotNum = item.getHotnum();
            item.setHotnum(hotNum - 1);
        }
        ImageView likeImage = (ImageView) Utils.findView(itemView, R.id.ia_iv_zan);
        likeImage.setImageResource(likeState.equals("1") ? R.drawable.ic_like_selected :
                R.drawable.ic_like_unselected);
        TextView likeText = (TextView) Utils.findView(itemView, R.id.ia_tv_zan);
        likeText.setText(String.format("%d", item.getHotnum()));
    }

    @Override
    public void onFailure(String message) {

    }
}
