/*
 * Cancel button of the photo-source dialog. It only dismisses the dialog and leaves the selected
 * images unchanged.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.view.View.OnClickListener;

class PickDialogCancelListener implements OnClickListener {
	final WriteArticleActivity activity;
	
	PickDialogCancelListener(WriteArticleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickDialog.dismiss();
	}
}
