package com.vanniktech.emoji.listeners;

import android.os.SystemClock;

// 重复任务
// 更新间隔 执行 挂载onClick回调
class RepeatRunnable implements Runnable {

  final RepeatTouchListener owner;

  RepeatRunnable(RepeatTouchListener owner) {
    this.owner = owner;
  }

  /**
   * Reschedules itself before clicking, so each tick queues the next one with the current view as
   * token.
   */
  @Override public void run() {
    // 触摸控件首先必须不为空
    if (owner.currentView != null) {
      // 去除 时间 消息 回调
      owner.handler.removeCallbacksAndMessages(owner.currentView);
      // 按时间间隔再次安排本任务
      owner.handler.postAtTime(this, owner.currentView, SystemClock.uptimeMillis() + owner.interval);
      // 每次执行 触发 Click回调
      owner.clickListener.onClick(owner.currentView);
    }
  }
}
