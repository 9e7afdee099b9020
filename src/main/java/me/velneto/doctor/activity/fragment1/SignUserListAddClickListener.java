/*
 * Click listener for the add icon in the title that opens the popup menu anchored under that same
 * icon.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.View;

class SignUserListAddClickListener implements View.OnClickListener{
    final SignUserListActivity activity;
    SignUserListAddClickListener(SignUserListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.showPopupMenu(activity.title_right_iv);
    }
}
