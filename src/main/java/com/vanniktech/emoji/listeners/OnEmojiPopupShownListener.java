/*
 * Callback invoked right after toggle() shows the emoji popup.
 */
package com.vanniktech.emoji.listeners;

/**
 * 回调：弹窗弹出（表情面板显示）
 */
public interface OnEmojiPopupShownListener {

  void onEmojiPopupShown();
}
