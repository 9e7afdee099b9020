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
      final int Alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
      // 遮罩层 渐变释放 Alpha
      indicator.paint.setAlpha(Alpha);
      // 渐变 遮罩
      indicator.invalidate();
      // 尚未完全透明时 30ms 后继续
      if (Alpha > 0) {
        indicator.postDelayed(this, 30);
      }
    }
  }
}
