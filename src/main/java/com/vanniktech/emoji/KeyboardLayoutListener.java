/*
 * Global-layout listener that calls the popup's onRootLayout() on each layout pass of the root
 * view tree.
 */
package com.vanniktech.emoji;

import android.view.ViewTreeObserver;

// 根视图 布局变化 检查软键盘开合
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final EmojiPopup popup;

  KeyboardLayoutListener(final EmojiPopup popup) {
    this.popup = popup;
  }

  @Override public void onGlobalLayout() {
    popup.onRootLayout();
  }
}
