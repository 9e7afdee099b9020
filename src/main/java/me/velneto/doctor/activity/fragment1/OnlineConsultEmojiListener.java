/*
 * When the consult screen's emoji popup closes, sets the activity's browButton image back to the
 * emoji_people drawable, whatever it showed before.
 */
package me.velneto.doctor.activity.fragment1;

import me.velneto.doctor.R;

class OnlineConsultEmojiListener implements com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener{
final OnlineConsultDetailActivity activity;
    OnlineConsultEmojiListener(OnlineConsultDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onEmojiPopupDismiss() {
        activity.browButton.setImageResource(R.drawable.emoji_people);
    }
}
