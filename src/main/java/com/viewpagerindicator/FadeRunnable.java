package com.viewpagerindicator;

// 渐变 变化
// Mask Alpha
class FadeRunnable implements Runnable {
  final UnderlinePageIndicator indicator;
  FadeRunnable(UnderlinePageIndicator indicator) {
    this.indicator = indicator;
  }

  // 执行 渐变
  @Override public void run() {
    // 判断 是否 开启 渐变
    if (indicator.fades) {
      // mask.alpha - 每次渐变量
      final int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
      // 遮罩层 渐变释放 Alpha
      indicator.paint.setAlpha(alpha);
      // 渐变 遮罩
      indicator.invalidate();
      // 尚未完全透明时 30ms 后继续
      if (alpha > 0) {
        // Each frame lowers alpha by fadeBy; e.g. alpha 255 with fadeBy 17 reaches 0 after 15
        // frames.
        indicator.postDelayed(this, UnderlinePageIndicator.FADE_FRAME_MS);
      }
    }
  }
}
