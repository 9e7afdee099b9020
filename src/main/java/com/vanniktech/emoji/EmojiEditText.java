/*
 * Edit text that puts emoji text at the cursor and deletes backward one whole code point at a
 * time. A surrogate-pair emoji is therefore removed in one step.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vanniktech.emoji.emoji.Emoji;

/**
 * 可输入表情的输入框：表情插入到光标处（替换选中文字），退格删除光标前一个字符
 */
public class EmojiEditText extends EditText {

  public EmojiEditText(final Context context) {
    super(context);
  }

  public EmojiEditText(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public void input(final Emoji emoji) {
    if (emoji == null) {
      return;
    }
    // Selection offsets are -1 when there is none, so they are clamped to 0. Min and max then
    // order them, because a backward selection has start after end.
    final int start = Math.max(getSelectionStart(), 0);
    final int end = Math.max(getSelectionEnd(), 0);
    getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
  }

  public void backspace() {
    final int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
    final int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
    // A non-empty selection is deleted as a block. With a bare cursor, index 0 deletes nothing,
    // and a cursor at 3 after a pair at 1–2 deletes [1,3).
    if (start != end) {
      getText().delete(start, end);
    } else if (start > 0) {
      // 整个码点一起删（表情多为代理对）
      getText().delete(start - Character.charCount(Character.codePointBefore(getText(), start)), start);
    }
  }
}
