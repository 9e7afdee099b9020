package com.vanniktech.emoji.listeners;

import com.vanniktech.emoji.emoji.Emoji;

/**
 * 表情点击回调
 */

public interface EmojiClickListener {

  /**
   * 表情点击
   */

  void onEmojiClick(Emoji emoji);

}
