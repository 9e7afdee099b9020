/*
 * Dialog button listener that asks MessageCenterActivity to delete the message at the position
 * fixed when the listener was built, whatever button index arrives.
 */
package me.velneto.doctor.activity.mine;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageCenterActivity activity;
    final int position;

    DeleteConfirmListener(MessageCenterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteMessage(position);
    }
}
