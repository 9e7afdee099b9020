/*
 * Opens CircleDetailActivity for a tapped row of the other-circle list. It passes the item under
 * "circleItemInfo" with flag 0, which sets it apart from the user's own circles.
 */
package me.velneto.doctor.activity.fragment3;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.widget.linearlv.LinearListView;

class OtherCircleItemClickListener implements LinearListView.OnItemClickListener {
	final MyCirclesFragment owner;
	
	OtherCircleItemClickListener(MyCirclesFragment owner){
		this.owner = owner;
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position,
			long id) {
		CircleItemInfo item = owner.otherCircles.get(position);
		Intent intent = new Intent(owner.context, CircleDetailActivity.class);
		intent.putExtra("circleItemInfo", item);
		intent.putExtra("flag", 0);// 标记为其它圈子
		owner.context.startActivity(intent);
	}

}
