/*
 * Reacts to the result of a request sent from AdeptActivity. On success it shows a confirmation
 * toast and closes that screen; a failure does nothing.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class AdeptCallback implements TextCallback {
    final AdeptActivity activity;

    AdeptCallback(AdeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Utils.showToast(R.string.adept_text3);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {

    }
}
