/*
 * Callback invoked when the root layout shows the soft keyboard closing.
 */
package com.vanniktech.emoji.listeners;

/**
 * 回调：软键盘收起
 */
public interface OnSoftKeyboardCloseListener {

  void onKeyboardClose();
}
