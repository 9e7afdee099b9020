/*
 * Callback invoked when the emoji popup window is dismissed.
 */
package com.vanniktech.emoji.listeners;

/**
 * 回调：弹窗收起（表情面板关闭）
 */
public interface OnEmojiPopupDismissListener {

  void onEmojiPopupDismiss();
}
