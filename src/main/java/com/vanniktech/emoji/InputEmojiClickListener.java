/*
 * EmojiClickListener that inserts the clicked emoji into its edit text at the cursor, replacing
 * any selection.
 */
package com.vanniktech.emoji;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.EmojiClickListener;

// 点表情 插入到输入框
final class InputEmojiClickListener implements EmojiClickListener {
  final EmojiEditText editText;

  InputEmojiClickListener(final EmojiEditText editText) {
    this.editText = editText;
  }

  @Override public void onEmojiClick(final Emoji emoji) {
    editText.input(emoji);
  }
}
