/*
 * Sort popup entry 0: closes the popup first, then applies sort mode 0 on ArticleListPage.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.view.View.OnClickListener;

class PopupItem0ClickListener implements OnClickListener {
	final ArticleListPage owner;
	
	PopupItem0ClickListener(ArticleListPage owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.sortPopup.dismiss();
        owner.applySortMode(0);
	}
}
