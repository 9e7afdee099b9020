/*
 * Click listener for one tab that selects its fixed page index through the TabPageIndicator.
 */
package com.viewpagerindicator;

import android.view.View;

// 点击标签 切换到对应页
class TabClickListener implements View.OnClickListener {
  final TabPageIndicator tabIndicator;
  final int index;
  TabClickListener(TabPageIndicator tabIndicator, int index) {
    this.tabIndicator = tabIndicator;
    this.index = index;
  }

  @Override public void onClick(View view) {
    tabIndicator.setCurrentItem(index);
  }
}
