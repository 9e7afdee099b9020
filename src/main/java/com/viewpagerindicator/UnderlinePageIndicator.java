/*
 * Draws one bar, a page-width slice of the view, under the current page. Its left edge follows the
 * pager's scroll offset, so the bar slides between pages. The indicator sets itself as the pager's
 * page-change listener, records page, offset and scroll state, invalidates to redraw, and forwards
 * each event to an optional outside listener. When fades is on, scrolling restores full alpha and
 * cancels fadeRunnable; settling schedules fadeRunnable.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 当前页下方的一条下划线，随翻页移动；停止翻页后逐渐淡出
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
  /**
   * Frame spacing used to derive fadeBy.
   */
  static final int FADE_FRAME_MS = 30;
  private static final int FADE_DELAY = 300;
  private static final int FADE_LENGTH = 400;

  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  boolean fades = true;
  /**
   * 400/30 is 13 in integer arithmetic, so fadeBy is 255/13 = 19 alpha units per step.
   */
  int fadeBy = 0xFF / (FADE_LENGTH / FADE_FRAME_MS);
  /**
   * One instance is kept so removeCallbacks can cancel exactly what postDelayed scheduled.
   */
  final Runnable fadeRunnable = new FadeRunnable(this);

  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  private int scrollState;
  private int currentPage;
  private float positionOffset;

  public UnderlinePageIndicator(Context context) {
    this(context, null);
  }

  public UnderlinePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(0xFF33B5E5);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (viewPager == null || viewPager.getAdapter() == null) {
      return;
    }
    final int count = viewPager.getAdapter().getCount();
    if (count == 0) {
      return;
    }
    // The usable width is split evenly per page; for example, 300px with 3 pages and no padding
    // gives a page width of 100.
    final float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * count);
    // With currentPage 1 and an offset of 0.5, the bar spans 150 to 250, halfway between the
    // second and third slices.
    final float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
    canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
  }

  /**
   * Repeat binding is a no-op, and a pager without an adapter is rejected because onDraw needs its
   * count.
   */
  @Override public void setViewPager(ViewPager view) {
    if (viewPager == view) {
      return;
    }
    if (view.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    viewPager = view;
    // This replaces the pager's single page-change listener; outside code registers through
    // setOnPageChangeListener here instead.
    viewPager.setOnPageChangeListener(this);
    invalidate();
    post(new RedrawRunnable(this));
  }

  @Override public void setViewPager(ViewPager view, int initialPosition) {
    setViewPager(view);
    setCurrentItem(initialPosition);
  }

  @Override public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Only a redraw is needed, since onDraw reads the adapter count each time.
   */
  @Override public void notifyDataSetChanged() {
    invalidate();
  }

  @Override public void setCurrentItem(int item) {
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    viewPager.setCurrentItem(item);
    currentPage = item;
    invalidate();
  }

  @Override public void onPageScrollStateChanged(int state) {
    scrollState = state;
    if (listener != null) {
      listener.onPageScrollStateChanged(state);
    }
  }

  /**
   * The pager reports the left page and a 0–1 offset toward the next one, which onDraw uses
   * directly.
   */
  @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
    currentPage = position;
    positionOffset = offset;
    if (fades) {
      // 翻动时显示，停下后延时淡出
      if (offsetPixels > 0) {
        // While moving, any pending fade is cancelled and the bar is drawn fully opaque.
        removeCallbacks(fadeRunnable);
        paint.setAlpha(0xFF);
      } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
        // Settled and not being dragged: fading starts after FADE_DELAY.
        postDelayed(fadeRunnable, FADE_DELAY);
      }
    }
    invalidate();
    if (listener != null) {
      listener.onPageScrolled(position, offset, offsetPixels);
    }
  }

  @Override public void onPageSelected(int position) {
    // During a scroll, onPageScrolled already moves the bar, so only an idle selection, such as a
    // jump without a swipe, snaps the bar here.
    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
      currentPage = position;
      positionOffset = 0;
      invalidate();
      // Run directly rather than posted, so fadeRunnable starts without the FADE_DELAY wait.
      fadeRunnable.run();
    }
    if (listener != null) {
      listener.onPageSelected(position);
    }
  }
}
