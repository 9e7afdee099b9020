/*
 * Confirm-button handler that closes its dialog, then asks the owning CircleAdapter to run
 * joinCommunity for the stored community id with the argument "2".
 */
package me.velneto.doctor.adapter;

import android.app.Dialog;

class QuitConfirmClickListener implements android.view.View.OnClickListener{
    final Dialog dialog;
    final String communityId;
    final CircleAdapter owner;

    QuitConfirmClickListener(CircleAdapter adapter, Dialog dialog, String communityId) {
        this.owner = adapter;
        this.dialog = dialog;
        this.communityId = communityId;
    }

    @Override
    public void onClick(android.view.View v) {
        dialog.dismiss();
        owner.joinCommunity(communityId, "2");
    }
}
