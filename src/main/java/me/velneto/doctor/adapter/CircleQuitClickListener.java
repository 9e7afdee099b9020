/*
 * Click handler that asks the owning CircleAdapter to show its confirmation dialog for the id of
 * the item this listener was built with.
 */
package me.velneto.doctor.adapter;

import android.view.View;

import me.velneto.doctor.bean.CircleItemInfo;

class CircleQuitClickListener implements View.OnClickListener {
    final CircleItemInfo info;
    final CircleAdapter owner;

    CircleQuitClickListener(CircleAdapter adapter, CircleItemInfo info) {
        this.owner = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Concatenating with an empty string turns the id into the String the dialog method
        // expects.
        owner.showConfirmDialog("" + info.getId());
    }
}
