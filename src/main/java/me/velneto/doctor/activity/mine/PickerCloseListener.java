/*
 * Closes ServiceSettingActivity's time picker dialog, leaving the chosen time and the target view
 * unchanged.
 */
package me.velneto.doctor.activity.mine;

import android.view.View;

class PickerCloseListener implements View.OnClickListener {
    final ServiceSettingActivity activity;

    PickerCloseListener(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickerDialog.dismiss();
    }
}
