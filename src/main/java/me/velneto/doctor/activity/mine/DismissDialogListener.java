/*
 * Click handler that dismisses the quitDialog of the MineSettingActivity it was built with; unlike
 * LogoutClickListener it posts nothing and leaves the activity open.
 */
package me.velneto.doctor.activity.mine;

import android.view.View;

/**
 * Quit dialog dismiss listener
 */
class DismissDialogListener implements View.OnClickListener {
    private final MineSettingActivity activity;

    DismissDialogListener(MineSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.quitDialog.dismiss();
    }
}
