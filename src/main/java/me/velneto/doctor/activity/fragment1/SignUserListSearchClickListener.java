/*
 * Popup choice that closes the menu and starts SearchUserActivity for a result with request code
 * 96. The list screen opens the returned string as a parent's phone number.
 */
package me.velneto.doctor.activity.fragment1;

import android.content.Intent;
import android.view.View;

class SignUserListSearchClickListener implements View.OnClickListener{
    final SignUserListActivity activity;
    SignUserListSearchClickListener(SignUserListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        Intent intent = new Intent(activity, SearchUserActivity.class);
        activity.startActivityForResult(intent, 96);
    }
}
