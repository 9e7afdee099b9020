/*
 * Dialog button listener that only dismisses the dialog it was clicked in, leaving the activity
 * untouched.
 */
package me.velneto.doctor.activity.mine;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MessageCenterActivity activity;

    DialogCancelListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
