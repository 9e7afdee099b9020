package me.velneto.doctor.util;

import android.content.DialogInterface;

/**
 * Clicking cancel closes the download's progress dialog and sets the manager's cancelled flag,
 * which stops the download.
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
