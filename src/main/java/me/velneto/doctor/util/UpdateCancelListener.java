/*
 * Negative button of the update prompt. It dismisses the dialog, and when the update is forced
 * (getIsforceupdate() above 0) it reports the process kill to the analytics agent, clears the
 * owner's context and exits the app.
 */
package me.velneto.doctor.util;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
        final UpdateManager owner;

    UpdateCancelListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        if (owner.updateInfo.getIsforceupdate() > 0) {
            com.umeng.analytics.MobclickAgent.onKillProcess(owner.context);
            owner.context = null;
                System.exit(0);
            }
        }
    }
