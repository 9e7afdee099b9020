/*
 * TextWatcher that writes the current text length into a TextView after each change; the
 * subclasses only choose which screen's counter it targets.
 */
package me.velneto.doctor.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the number of characters typed so far in a screen's counter.
 */
class CharCountWatcher implements TextWatcher {
    final TextView numberText;

    CharCountWatcher(TextView numberText) {
        this.numberText = numberText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is s.length(), which counts UTF-16 chars, so a surrogate-pair emoji adds 2.
        numberText.setText(String.valueOf(s.length()));
    }
}
