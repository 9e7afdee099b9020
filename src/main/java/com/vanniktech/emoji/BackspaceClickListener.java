/*
 * Forwards each click to the bound edit text's backspace(), which deletes the selection or the
 * character before the cursor.
 */
package com.vanniktech.emoji;

import android.view.View;

// 退格（由 RepeatTouchListener 按住时重复触发）
final class BackspaceClickListener implements View.OnClickListener {
  final EmojiEditText editText;

  BackspaceClickListener(final EmojiEditText editText) {
    this.editText = editText;
  }

  @Override public void onClick(final View view) {
    editText.backspace();
  }
}
