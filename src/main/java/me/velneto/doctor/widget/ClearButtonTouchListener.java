/*
 * When a touch is released, clears the field and calls its onClearClicked, but only if a right
 * compound drawable is shown and the touch lands in a strip as wide as clearDrawable just inside
 * the right padding. It always returns false, so the event goes on to the field's own handling.
 */
package me.velneto.doctor.widget;

import android.view.MotionEvent;
import android.view.View;

class ClearButtonTouchListener implements View.OnTouchListener
{
    final ClearEditText editText;
    ClearButtonTouchListener(ClearEditText editText) {
        this.editText = editText;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (editText.getCompoundDrawables()[2] == null) {
            return false;
        }

        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        if (motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() - editText.clearDrawable.getIntrinsicWidth()) {
            editText.setText("");
            editText.onClearClicked();
        }

        return false;
    }
}
