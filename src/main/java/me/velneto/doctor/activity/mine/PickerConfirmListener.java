/*
 * Confirms the time picker. It writes the option at the activity's current wheel index into the
 * view that opened the picker, then dismisses the dialog. For example, with the wheel moved to row
 * 2, options[2] is shown.
 */
package me.velneto.doctor.activity.mine;

import android.view.View;
import android.widget.TextView;

class PickerConfirmListener implements View.OnClickListener {
    final ServiceSettingActivity activity;
    final TextView targetView;
    final String[] options;

    PickerConfirmListener(ServiceSettingActivity activity, TextView targetView, String[] options) {
        this.activity = activity;
        this.targetView = targetView;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // The index is that of the row the open picker's wheel shows.
        targetView.setText(options[activity.selectedWheelIndex]);
        activity.pickerDialog.dismiss();
    }
}
