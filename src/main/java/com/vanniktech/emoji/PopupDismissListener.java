/*
 * PopupWindow dismiss listener that forwards to the popup's optional dismiss listener. Nothing
 * happens when that listener is null.
 */
package com.vanniktech.emoji;

import android.widget.PopupWindow;

// 面板收起（点外部或 dismiss()）时 回调收起监听
final class PopupDismissListener implements PopupWindow.OnDismissListener {
  final EmojiPopup popup;

  PopupDismissListener(final EmojiPopup popup) {
    this.popup = popup;
  }

  @Override public void onDismiss() {
    if (popup.onDismissListener != null) {
      popup.onDismissListener.onEmojiPopupDismiss();
    }
  }
}
