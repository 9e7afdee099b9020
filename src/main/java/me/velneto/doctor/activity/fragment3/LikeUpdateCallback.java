/*
 * After a like request from CircleDetailActivity succeeds, this updates the article at position in
 * activity.articles and the row's like icon and count views directly, without notifying an
 * adapter. likeFlag "1" sets dianzan to 1 and adds one to hotnum; any other flag sets 0 and
 * subtracts one. Failure changes nothing.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class LikeUpdateCallback implements TextCallback {
    final CircleDetailActivity activity;
    final int position;
    final String likeFlag;
    final View itemView;

    LikeUpdateCallback(CircleDetailActivity activity, int position,
                       String likeFlag, View itemView) {
        this.activity = activity;
        this.position = position;
        this.likeFlag = likeFlag;
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(String respText) {
        // position is the list index captured when the request was made.
        ArticleItemInfo articleItemInfo = activity.articles
                .get(position);
        if (likeFlag.equals("1")) {
            articleItemInfo.setDianzan(1);
            articleItemInfo.setHotnum(articleItemInfo.getHotnum() + 1);
        } else {
            articleItemInfo.setDianzan(0);
            articleItemInfo.setHotnum(articleItemInfo.getHotnum() - 1);
        }
        // The row view passed at request time is updated in place. Example: hotnum 12 with flag
        // "1" shows 13 and the selected icon.
        ImageView iaIvZan = (ImageView) Utils.findView(
                itemView, R.id.ia_iv_zan);
        iaIvZan.setImageResource(likeFlag.equals("1") ? R.drawable.ic_like_selected
                : R.drawable.ic_like_unselected);
        TextView iaTvZan = (TextView) Utils.findView(
                itemView, R.id.ia_tv_zan);
        iaTvZan.setText(String.format("%d", articleItemInfo.getHotnum()));
    }

    @Override
    public void onFailure(String respText) {

    }
}
