/*
 * Opens the delete dialog for a long-pressed row. The position is reduced by one, so row 3 maps to
 * message index 2. Returning true consumes the press.
 */
package me.velneto.doctor.activity.mine;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageCenterActivity activity;

    MessageLongClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showDeleteDialog(position - 1);
        return true;
    }
}
