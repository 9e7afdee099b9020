/*
 * Touch interceptor for the popup menu that closes the menu when a touch lands outside its bounds.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.MotionEvent;
import android.view.View;

class SignUserListTouchListener implements View.OnTouchListener{
    final SignUserListActivity activity;
    SignUserListTouchListener(SignUserListActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.popupWindow.dismiss();
            // Returning true consumes the outside touch. Every other event returns false, so the
            // popup's own views still receive it.
            return true;
        }
        return false;
    }
}
