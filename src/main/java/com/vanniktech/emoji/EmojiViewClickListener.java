/*
 * Click listener for one grid cell that hands its fixed Emoji to a shared EmojiClickListener. The
 * grid view itself is only the click source.
 */
package com.vanniktech.emoji;

import android.view.View;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.EmojiClickListener;

// 表情格子的点击 转为 表情点击回调
final class EmojiViewClickListener implements View.OnClickListener {
  /**
   * Fixed at construction; every click of this cell reports the same emoji.
   */
  final Emoji emoji;
  final EmojiClickListener listener;

  EmojiViewClickListener(final Emoji emoji, final EmojiClickListener listener) {
    this.emoji = emoji;
    this.listener = listener;
  }

  @Override public void onClick(final View view) {
    listener.onEmojiClick(emoji);
  }
}
