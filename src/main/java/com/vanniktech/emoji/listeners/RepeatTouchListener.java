package com.vanniktech.emoji.listeners;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * 重复的 触控监听器
 */
public final class RepeatTouchListener implements View.OnTouchListener {
  /**
   * Built once and reused, so removeCallbacks on a later press can find and drop the same
   * instance.
   */
  private final Runnable repeatRunnable = new RepeatRunnable(this);
  private final long initialDelay;
  final long interval;
  final View.OnClickListener clickListener;

  final Handler handler = new Handler();

  View currentView;

  /**
   * Initializes a repeating touch listener.
   *
   * @param initialDelay The delay in milliseconds before the first repeated click is fired.
   * @param interval     The delay in milliseconds between consecutive clicks.
   */
  public RepeatTouchListener(final long initialDelay, final long interval, final View.OnClickListener clickListener) {
    if (clickListener == null) {
      throw new IllegalArgumentException("null runnable");
    }

    // Zero is allowed for both delays; only negative values are rejected.
    if (initialDelay < 0 || interval < 0) {
      throw new IllegalArgumentException("negative interval");
    }

    this.initialDelay = initialDelay;
    this.interval = interval;
    this.clickListener = clickListener;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override public boolean onTouch(final View view, final MotionEvent motionEvent) {
    final boolean handled;

    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        handled = true;
        // 移除待执行的重复任务
        handler.removeCallbacks(repeatRunnable);
        // 按初始延时安排首次重复
        handler.postAtTime(repeatRunnable, currentView, SystemClock.uptimeMillis() + initialDelay);
        // 记录当前触摸的View
        currentView = view;
        // Pressed state set here is cleared on up, cancel or outside.
        currentView.setPressed(true);
        // 立即触发一次onClick回调
        clickListener.onClick(view);
        break;
      // Up, cancel and outside fall through to one shared stop path.
      case MotionEvent.ACTION_UP:
        // 手指抬起
      case MotionEvent.ACTION_CANCEL:
        // 事件取消
      case MotionEvent.ACTION_OUTSIDE:
        // 触摸的点 已经 在view外部了
        handled = true;
        // 取消 定时
        handler.removeCallbacksAndMessages(currentView);
        // 还原 触摸效果
        currentView.setPressed(false);
        // 当前触摸View归空
        currentView = null;
        break;
      default:
        // Other actions, moves included, are not consumed, so the view's own touch handling still
        // runs.
        handled = false;
        break;
    }

    return handled;
  }
}
