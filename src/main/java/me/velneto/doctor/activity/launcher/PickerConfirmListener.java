/*
 * Confirm handler for a picker dialog: it writes the entry at the activity's selectedIndex, which
 * the wheel listener keeps current, into the target text view, then closes the dialog.
 */
package me.velneto.doctor.activity.launcher;

import android.view.View;
import android.widget.TextView;

class PickerConfirmListener implements View.OnClickListener {
	
	final WriteUserInfoActivity activity;
	final TextView textView;
	final String[] strings;
	
	PickerConfirmListener(WriteUserInfoActivity activity,TextView textView,String[] strings){
		this.activity = activity;
		this.textView = textView;
		this.strings = strings;
	}

	@Override
	public void onClick(View v) {
		textView.setText(strings[activity.selectedIndex]);
		activity.pickerDialog.dismiss();
	}

}
