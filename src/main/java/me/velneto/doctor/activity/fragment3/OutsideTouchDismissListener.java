/*
 * Closes ArticleListPage's sort popup on an ACTION_OUTSIDE touch and reports that touch as
 * consumed. Any other event returns false, so normal handling continues.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 触摸弹出菜单以外的区域，菜单自动消失
 */
class OutsideTouchDismissListener implements OnTouchListener {
	final ArticleListPage owner;
	
	OutsideTouchDismissListener(ArticleListPage owner){
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.sortPopup.dismiss();
			consumed = true;
		}
		return consumed;
	}
}
