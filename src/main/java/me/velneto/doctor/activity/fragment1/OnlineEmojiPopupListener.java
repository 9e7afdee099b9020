package me.velneto.doctor.activity.fragment1;

/**
 * Dismisses the emoji popup through emojiPopup.d() when the listener's a() is called.
 */
class OnlineEmojiPopupListener implements com.vanniktech.emoji.b.e {
    final OnlineConsultDetailActivity activity;

    OnlineEmojiPopupListener(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.emojiPopup.d();
    }
}
