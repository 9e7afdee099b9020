/*
 * When the popup menu closes, sets the list screen's root background to fully transparent,
 * clearing the color applied when it opened.
 */
package me.velneto.doctor.activity.fragment1;

import android.widget.PopupWindow;

class SignUserListDismissListener implements PopupWindow.OnDismissListener{
    final SignUserListActivity activity;
    SignUserListDismissListener(SignUserListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onDismiss() {
        activity.rootView.setBackgroundColor(0x00000000);
    }
}
