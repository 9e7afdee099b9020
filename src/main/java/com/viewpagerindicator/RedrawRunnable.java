/*
 * Reposts the indicator's fade task to its view when fading is enabled, and otherwise does
 * nothing.
 */
package com.viewpagerindicator;

class RedrawRunnable implements Runnable {
  final UnderlinePageIndicator indicator;
  RedrawRunnable(UnderlinePageIndicator indicator) {
    this.indicator = indicator;
  }

  @Override public void run() {
    if (indicator.fades) {
      indicator.post(indicator.fadeRunnable);
    }
  }
}
