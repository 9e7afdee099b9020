/*
 * Maps the checked tab button to a page index and jumps the activity's pager straight there.
 */
package me.velneto.doctor;

import android.widget.RadioGroup;

class MainTabListener implements RadioGroup.OnCheckedChangeListener {
  final MainActivity activity;
  MainTabListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    int currentPosition;

    // rb_1 through rb_4 map to pages 0 through 3, and any other id falls back to page 0, so an
    // unknown button shows the first page.
    switch (checkedId) {
      case R.id.rb_1: {
        currentPosition = 0;
        break;
      }
      case R.id.rb_2: {
        currentPosition = 1;
        break;
      }
      case R.id.rb_3: {
        currentPosition = 2;
        break;
      }
      case R.id.rb_4: {
        currentPosition = 3;
        break;
      }
      default: {
        currentPosition = 0;
        break;
      }
    }
    // 切换ViewPager页面，最后一个参数为false即不使用滑动效果
    activity.viewPager.setCurrentItem(currentPosition, false);
  }
}
