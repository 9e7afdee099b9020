/*
 * On success, shows a confirmation toast and closes IntroActivity. A failed request leaves the
 * screen open and shows nothing.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class IntroCallback implements TextCallback {
    final IntroActivity activity;

    IntroCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Utils.showToast(R.string.intro_text3);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {

    }
}
