package com.viewpagerindicator;

import android.view.View;

// 选中的 tabItem View 居中
class TabScrollRunnable implements Runnable {
  final TabPageIndicator tabIndicator;
  final View tabView;
  TabScrollRunnable(TabPageIndicator tabIndicator, View tabView) {
    this.tabIndicator = tabIndicator;
    this.tabView = tabView;
  }

  /**
   * Centers the tab: left 400, tab width 100, strip width 300 gives scroll position 300.
   */
  @Override public void run() {
    // 水平滚动的 距离 item.View.left - （父布局 宽度 - 子View宽）/2
    final int scrollPos = tabView.getLeft() - (tabIndicator.getWidth() - tabView.getWidth()) / 2;
    // 平滑滚动
    tabIndicator.smoothScrollTo(scrollPos, 0);
    // 清除待执行的滚动任务
    tabIndicator.tabSelector = null;
  }
}
