/*
 * After a successful submission, shows a confirmation toast and closes FeedbackActivity. A failed
 * submission leaves the screen open and shows no message.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class FeedbackCallback implements TextCallback {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Utils.showToast(R.string.feedback_text4);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {

    }
}
