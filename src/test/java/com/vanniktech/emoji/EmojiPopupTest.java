/*
 * Drives EmojiPopup over a real EmojiEditText under Robolectric. The test toggles the popup open,
 * inserts an emoji from the first grid cell at the cursor, checks that holding backspace deletes
 * and repeats until released, then toggles it closed. The shown and dismiss listeners both append
 * to calls, so one string comparison checks that each fired once and in order.
 */
package com.vanniktech.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiPopupTest {
    /**
     * Records listener callbacks in order, each word followed by a space.
     */
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void toggleShowsAndDismissesAndEmojiAndBackspaceEdit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        EmojiEditText edit = new EmojiEditText(activity);
        root.addView(edit);
        activity.setContentView(root);
        EmojiPopup popup = EmojiPopup.Builder.fromRootView(root)
                .setOnEmojiPopupShownListener(() -> calls.append("shown "))
                .setOnEmojiPopupDismissListener(() -> calls.append("dismissed "))
                .build(edit);

        popup.toggle();
        assertTrue(popup.isShowing());
        edit.setText("hi");
        edit.setSelection(2);
        // The content view's first child holds the emoji cells, and its last child is used as the
        // backspace key.
        LinearLayout grid = (LinearLayout) popup.popupWindow.getContentView();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        // The emoji's two UTF-16 chars follow "hi", showing the insert went to the cursor at
        // position 2.
        assertEquals("hi\uD83D\uDE00", edit.getText().toString());
        // holding backspace removes the whole emoji at once, then repeats until released
        android.view.View backspace = grid.getChildAt(grid.getChildCount() - 1);
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The DOWN event alone deletes, and the two-char emoji goes in one step.
        assertEquals("hi", edit.getText().toString());
        // After 520 ms of being held, the repeat has removed exactly one more char.
        ShadowLooper.idleMainLooper(520, TimeUnit.MILLISECONDS);
        assertEquals("h", edit.getText().toString());
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // After UP, another second of looper time deletes nothing, so the repeat has stopped.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("h", edit.getText().toString());

        popup.toggle();
        // Runs pending main-looper work before checking that the popup is hidden and that both
        // listeners fired.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals("shown dismissed ", calls.toString());
    }
}
