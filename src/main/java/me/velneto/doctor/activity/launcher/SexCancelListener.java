/*
 * Cancel handler for the sex dialog: it closes the dialog and leaves the sex field as it was.
 */
package me.velneto.doctor.activity.launcher;

import android.view.View;

/**
 * 性别选择取消键点击事件处理
 */

class SexCancelListener implements View.OnClickListener {

	final WriteUserInfoActivity activity;

	SexCancelListener(WriteUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sexDialog.dismiss();
	}
	
}
