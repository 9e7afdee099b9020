/*
 * Click listener that first dismisses the dialog it holds and then calls joinCircle on the held
 * CircleDetailActivity.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.view.View;

class DialogDismissAndJoinListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final Dialog dialog;

    DialogDismissAndJoinListener(CircleDetailActivity activity,
                                    Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.joinCircle();
    }
}
