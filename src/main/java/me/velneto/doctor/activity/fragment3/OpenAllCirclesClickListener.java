/*
 * Click handler for the fragment's bottom bar. It starts AllCircleListActivity from the fragment's
 * context with no extras.
 */
package me.velneto.doctor.activity.fragment3;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenAllCirclesClickListener implements OnClickListener {
	final MyCirclesFragment owner;
	
	OpenAllCirclesClickListener(MyCirclesFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.context.startActivity(new Intent(owner.context,AllCircleListActivity.class));
	}

}
