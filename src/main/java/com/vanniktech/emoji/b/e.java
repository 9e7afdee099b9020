package com.vanniktech.emoji.b;

/**
 * 回调：软键盘收起
 */
public interface e {

  void a();
}
