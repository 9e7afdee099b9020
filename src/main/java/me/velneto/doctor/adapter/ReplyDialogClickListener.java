package me.velneto.doctor.adapter;

import android.app.Dialog;

class ReplyDialogClickListener implements android.view.View.OnClickListener{
    final Dialog dialog;
    final String message;
    final CircleAdapter owner;

    ReplyDialogClickListener(CircleAdapter adapter, Dialog dialog, String message) {
        this.owner = adapter;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onClick(android.view.View v) {
        dialog.dismiss();
        owner.joinCommunity(message, "2");
    }
}
