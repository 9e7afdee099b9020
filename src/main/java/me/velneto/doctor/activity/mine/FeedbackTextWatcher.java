package me.velneto.doctor.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the number of characters typed so far in FeedbackActivity's counter.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.numberText.setText(String.valueOf(s.length()));
    }
}
