package me.velneto.doctor.activity.fragment1;

import me.velneto.doctor.R;

/**
 * Swaps the emoji toggle icon back to a keyboard glyph when the listener's onEmojiPopupShown() is called.
 */
class OnlineConsultKeyboardListener implements com.vanniktech.emoji.listeners.OnEmojiPopupShownListener {
    final OnlineConsultDetailActivity activity;

    OnlineConsultKeyboardListener(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiPopupShown() {
        activity.browButton.setImageResource(R.drawable.ic_keyboard_grey_500_36dp);
    }
}
