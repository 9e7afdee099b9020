/*
 * Click handler for the picker's close button: it dismisses the activity's current picker dialog
 * and changes no field.
 */
package me.velneto.doctor.activity.launcher;

import android.view.View;

class PickerCloseListener implements View.OnClickListener {
	
	final WriteUserInfoActivity activity;
	
	PickerCloseListener(WriteUserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickerDialog.dismiss();
	}

}
