package me.velneto.doctor.activity.fragment1;

import me.velneto.doctor.R;

/**
 * Swaps the emoji toggle icon back to a keyboard glyph when the listener's a() is called.
 */
class OnlineConsultKeyboardListener implements com.vanniktech.emoji.b.d {
    final OnlineConsultDetailActivity activity;

    OnlineConsultKeyboardListener(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.browButton.setImageResource(R.drawable.ic_keyboard_grey_500_36dp);
    }
}
