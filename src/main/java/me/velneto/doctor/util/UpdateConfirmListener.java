/*
 * Positive button of the update prompt: dismisses it and calls the owner's startDownload, which
 * shows the progress dialog and starts the download thread.
 */
package me.velneto.doctor.util;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
        final UpdateManager owner;

    UpdateConfirmListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        owner.startDownload();
        }
    }
