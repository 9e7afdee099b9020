/*
 * Opens CircleDetailActivity for the tapped row of the fragment's own-circle list. It passes the
 * item under "circleItemInfo" with flag 1. The position indexes myCircles directly, which is the
 * same list its adapter shows.
 */
package me.velneto.doctor.activity.fragment3;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.widget.linearlv.LinearListView;

class MyCircleItemClickListener implements LinearListView.OnItemClickListener {
	final MyCirclesFragment owner;
	
	MyCircleItemClickListener(MyCirclesFragment owner){
		this.owner = owner;
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position,
			long id) {
		CircleItemInfo item = owner.myCircles.get(position);
		Intent intent = new Intent(owner.context, CircleDetailActivity.class);
		intent.putExtra("circleItemInfo", item);
		intent.putExtra("flag", 1);// 标记为我的圈子
		owner.context.startActivity(intent);
	}
}
