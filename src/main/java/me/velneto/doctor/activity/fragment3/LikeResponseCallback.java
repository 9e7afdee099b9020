/*
 * Applies the server's answer to a like or unlike on one row of ArticleListPage. On success it
 * updates the article at the stored position and redraws that row's like icon and count. A failure
 * changes nothing.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class LikeResponseCallback implements TextCallback {
	final ArticleListPage owner;
	final int position;
	final String likeFlag;
	final View itemView;
	
	LikeResponseCallback(ArticleListPage owner,int position,String likeFlag,View itemView){
		this.owner = owner;
		this.position = position;
		this.likeFlag = likeFlag;
		this.itemView = itemView;
	}

	@Override
	public void onSuccess(String data) {
		// 更新item数据
		ArticleItemInfo info = owner.articles.get(position);
		// A likeFlag of "1" means liked, so a hotnum of 7 becomes 8 and the selected icon shows.
		// Any other flag clears dianzan and lowers the count, so 7 becomes 6.
		if (likeFlag.equals("1")) {
			info.setDianzan(1);
			info.setHotnum(info.getHotnum() + 1);
		} else {
			info.setDianzan(0);
			info.setHotnum(info.getHotnum() - 1);
		}
		// itemView and position were captured when the request was sent, so they must still refer
		// to the same article when the reply arrives.
		ImageView ia_iv_zan = (ImageView) Utils
				.findView(itemView,R.id.ia_iv_zan);

		ia_iv_zan.setImageResource((likeFlag.equals("1")) ? R.drawable.ic_like_selected
				: R.drawable.ic_like_unselected);

		TextView ia_tv_zan = (TextView) Utils.findView(itemView,R.id.ia_tv_zan);
		ia_tv_zan.setText(String.format("%d", info.getHotnum()));
	}

	@Override
	public void onFailure(String data) {
		
	}
}
