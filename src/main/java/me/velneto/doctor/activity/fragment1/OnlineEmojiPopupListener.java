package me.velneto.doctor.activity.fragment1;

/**
 * Dismisses the emoji popup through emojiPopup.dismiss() when the listener's onKeyboardClose() is called.
 */
class OnlineEmojiPopupListener implements com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener {
    final OnlineConsultDetailActivity activity;

    OnlineEmojiPopupListener(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardClose() {
        activity.emojiPopup.dismiss();
    }
}
