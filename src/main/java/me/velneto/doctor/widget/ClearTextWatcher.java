/*
 * Has the owning ClearEditText refresh its clear icon on every text change through onTextChanged;
 * the before and after callbacks do nothing.
 */
package me.velneto.doctor.widget;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher
{
    final ClearEditText editText;

    ClearTextWatcher(ClearEditText editText) {
        this.editText = editText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        editText.updateClearIcon();
    }
}
