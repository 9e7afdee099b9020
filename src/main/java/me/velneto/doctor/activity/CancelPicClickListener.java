/*
 * Cancel button of the picture chooser: reports RESULT_CANCELED to the caller and closes the
 * chooser without returning any picture path.
 */
package me.velneto.doctor.activity;

import android.app.Activity;
import android.view.View;

class CancelPicClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    CancelPicClickListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
