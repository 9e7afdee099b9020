/*
 * Sort popup entry 2: closes the popup first, then applies sort mode 2 on ArticleListPage.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.view.View.OnClickListener;

class PopupItem2ClickListener implements OnClickListener {
	final ArticleListPage owner;
	
	PopupItem2ClickListener(ArticleListPage owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.sortPopup.dismiss();
        owner.applySortMode(2);
	}
}
