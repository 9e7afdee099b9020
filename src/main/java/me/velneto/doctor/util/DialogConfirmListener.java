package me.velneto.doctor.util;

import android.content.DialogInterface;

/**
 * Clicking confirm closes the update dialog and sets the manager's confirmed flag.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager updateManager;

    DialogConfirmListener(UpdateManager updatemanager) {
        super();
        updateManager = updatemanager;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is dismissed before the flag is set.
        updateManager.progressDialog.dismiss();
        updateManager.cancelled = true;
    }
}
