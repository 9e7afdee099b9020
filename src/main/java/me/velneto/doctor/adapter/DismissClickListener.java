/*
 * Click handler whose only effect is dismissing the Dialog it was constructed with alongside its
 * CircleAdapter.
 */
package me.velneto.doctor.adapter;

import android.app.Dialog;

class DismissClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final CircleAdapter owner;

    DismissClickListener(CircleAdapter adapter, Dialog dialog) {
        this.owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        dialog.dismiss();
    }
}
