package com.vanniktech.emoji.b;

/**
 * 回调：弹窗弹出（表情面板显示）
 */
public interface d {

  void a();
}
