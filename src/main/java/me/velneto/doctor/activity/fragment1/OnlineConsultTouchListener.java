/*
 * Touch listener for the consult detail screen. On a finger-down it closes an open emoji popup,
 * hides the keyboard with it, and always hides the bottom layout.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.MotionEvent;
import android.view.View;

import me.velneto.doctor.util.ViewUtils;

class OnlineConsultTouchListener implements View.OnTouchListener{
    final OnlineConsultDetailActivity activity;
    OnlineConsultTouchListener(OnlineConsultDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.emojiPopup.isShowing()) {
                activity.emojiPopup.dismiss();
                ViewUtils.hideKeyboard(activity, activity.listView);
            }
            activity.bottomLayout.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the touched view still receives and
        // handles it normally.
        return false;
    }
}
