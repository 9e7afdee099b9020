/*
 * Click listener that dismisses the dialog it was given and does nothing else.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final Dialog dialog;

    DismissDialogListener(CircleDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
