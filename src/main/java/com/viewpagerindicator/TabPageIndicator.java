/*
 * Horizontally scrollable strip with one TextView tab per adapter page, titled by getPageTitle.
 * The indicator registers itself as the ViewPager's page-change listener and forwards each event
 * to an optional outside listener. Page selection by tab click or by swipe goes through
 * setCurrentItem, which moves the pager, marks exactly one tab selected and posts a scroll
 * runnable for it. notifyDataSetChanged rebuilds all tabs, so it must follow any change to the
 * adapter's count or titles.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向可滚动的标签栏：每页一个标签（页标题），点标签翻页，选中标签滚动到中间
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
  private final DividerLinearLayout tabLayout;
  /**
   * Pending scroll runnable; a newer selection removes the older one before posting, so only the
   * latest selection's runnable stays queued.
   */
  Runnable tabSelector;
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  /**
   * Survives a tab rebuild; it is clamped when the page count shrinks.
   */
  private int selectedTabIndex;

  public TabPageIndicator(Context context) {
    this(context, null);
  }

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    tabLayout = new DividerLinearLayout(context, android.R.attr.tabWidgetStyle);
    addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Tab positions match page indices because notifyDataSetChanged adds one tab per page in order.
   */
  private void animateToTab(int position) {
    final View tabView = tabLayout.getChildAt(position);
    if (tabSelector != null) {
      removeCallbacks(tabSelector);
    }
    tabSelector = new TabScrollRunnable(this, tabView);
    post(tabSelector);
  }

  /**
   * Binding the same pager twice is a no-op. A pager without an adapter is rejected, because tabs
   * are built from it.
   */
  @Override public void setViewPager(ViewPager view) {
    if (viewPager == view) {
      return;
    }
    if (view.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    viewPager = view;
    // The pager keeps a single listener here, so outside code must use setOnPageChangeListener on
    // this indicator to still get events.
    view.setOnPageChangeListener(this);
    notifyDataSetChanged();
  }

  /**
   * Binds first, because setCurrentItem throws while no pager is bound.
   */
  @Override public void setViewPager(ViewPager view, int initialPosition) {
    setViewPager(view);
    setCurrentItem(initialPosition);
  }

  @Override public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  @Override public void notifyDataSetChanged() {
    // All tabs are recreated, so any state set directly on old tab views is lost.
    tabLayout.removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      TextView tab = new TextView(getContext());
      tab.setGravity(Gravity.CENTER);
      // Horizontal padding of 12dp converted to pixels.
      int padding = (int) (12 * getResources().getDisplayMetrics().density);
      tab.setPadding(padding, 0, padding, 0);
      CharSequence title = adapter.getPageTitle(i);
      // A null title becomes an empty tab rather than leaving the tab's text unset.
      tab.setText(title == null ? "" : title);
      tab.setOnClickListener(new TabClickListener(this, i));
      tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    // With 5 pages shrinking to 3, index 4 becomes 2. With 0 pages it becomes -1 and no tab
    // matches.
    if (selectedTabIndex >= adapter.getCount()) {
      selectedTabIndex = adapter.getCount() - 1;
    }
    setCurrentItem(selectedTabIndex);
    requestLayout();
  }

  /**
   * Throws until setViewPager has run. The loop clears every other tab, so exactly one tab is
   * selected when the index is in range.
   */
  @Override public void setCurrentItem(int item) {
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    selectedTabIndex = item;
    viewPager.setCurrentItem(item);
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      final boolean selected = i == item;
      tabLayout.getChildAt(i).setSelected(selected);
      if (selected) {
        animateToTab(item);
      }
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
    if (listener != null) {
      listener.onPageScrollStateChanged(state);
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (listener != null) {
      listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  /**
   * Selection from a swipe is mirrored into the tabs before the outside listener hears of it.
   */
  @Override public void onPageSelected(int position) {
    setCurrentItem(position);
    if (listener != null) {
      listener.onPageSelected(position);
    }
  }
}
