/*
 * Click handler for the female option in the sex dialog: it closes the dialog and writes the
 * common_girl string into the sex field.
 */
package me.velneto.doctor.activity.launcher;

import android.view.View;

import me.velneto.doctor.R;

class GirlSelectListener implements View.OnClickListener {
	
	final WriteUserInfoActivity activity;
	
	GirlSelectListener(WriteUserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sexDialog.dismiss();
		activity.sexView.setText(R.string.common_girl);
	}

}
