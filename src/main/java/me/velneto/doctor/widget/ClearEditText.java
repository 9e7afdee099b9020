/*
 * Shows a clear icon in the right compound-drawable slot of an EditText only while it holds text;
 * the constructor picks and sizes the icon, sets the starting state, then passes the view to a
 * text watcher and a touch listener.
 */
package me.velneto.doctor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import me.velneto.doctor.R;

/**
 * EditText with a clear button as its right compound drawable, shown only while there is text.
 */
public class ClearEditText extends EditText {
    /** 清除按钮，取自布局中的 drawableRight，没有时用默认图形 */
    Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of getCompoundDrawables is the right drawable, which drawableRight in the layout
        // sets.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clearedittext_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
        addTextChangedListener(new ClearTextWatcher(this));
        setOnTouchListener(new ClearButtonTouchListener(this));
    }

    /** 有文字时显示清除按钮，否则隐藏 */
    void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = length() > 0 ? clearDrawable : null;
        // The identity check skips resetting when the right slot already matches, and the left,
        // top and bottom drawables are carried over unchanged.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    /** 清除后保持输入焦点，便于重新输入 */
    void onClearClicked() {
        requestFocus();
    }
}
