package me.velneto.doctor.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the clear icon after every text change.
 */
class ClearTextWatcher implements TextWatcher
{
    final ClearEditText editText;

    ClearTextWatcher(ClearEditText editText) {
        this.editText = editText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        editText.updateClearIcon();
    }
}
