/*
 * Click handler for the male option in WriteUserInfoActivity's sex dialog: it closes that dialog
 * and writes the common_boy string into the sex field.
 */
package me.velneto.doctor.activity.launcher;

import android.view.View;

import me.velneto.doctor.R;

class BoySelectListener implements View.OnClickListener {
	
	final WriteUserInfoActivity activity;
	
	BoySelectListener(WriteUserInfoActivity activity){
		this.activity = activity;
	}

        @Override
        public void onClick(View v) {
                activity.sexDialog.dismiss();
                activity.sexView.setText(R.string.common_boy);
        }


}
