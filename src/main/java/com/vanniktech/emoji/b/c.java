package com.vanniktech.emoji.b;

/**
 * 回调：弹窗收起（表情面板关闭）
 */
public interface c {

  void a();
}
