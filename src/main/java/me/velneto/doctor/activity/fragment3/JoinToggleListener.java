/*
 * Click handler that calls showMsgDialog when the activity's flag is 1 and joinCircle directly
 * when it is 0; any other value does nothing.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;

class JoinToggleListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    JoinToggleListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.flag == 1) {
            activity.showMsgDialog();
        } else if (activity.flag == 0) {
            activity.joinCircle();
        }
    }
}
