/*
 * Lays children out like a LinearLayout and draws a drawable divider between visible children,
 * taking the divider, its show mode and its padding from a style. Measuring and drawing share one
 * rule, hasDividerBeforeChildAt. During measurement, a child that needs a divider gets a margin
 * the size of the divider. onDraw later paints the divider into exactly that margin, above the
 * child in vertical layouts or to its left in horizontal ones. setDividerDrawable caches the
 * divider's size and turns drawing on only while a divider exists.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

// 自定义了线性布局
// 自定义了 一些 分割处逻辑表达
// 1.Drawable 分割线
// 2.分割线在 LinearLayout中的 位置设定
// 3.分割线 外边距 设定
// 4.分割线表现 有无中间 首尾
class DividerLinearLayout extends LinearLayout {

  /**
   * Bit flags tested against showDividers; only the SHOW_MIDDLE bit decides whether dividers
   * appear, and SHOW_NONE is the default.
   */
  private static final int SHOW_NONE = 0;
  private static final int SHOW_BEGINNING = 1;
  private static final int SHOW_MIDDLE = 2;

  /**
   * The order fixes the indices read in the constructor: 0 is the divider, 1 the show mode and 2
   * the padding.
   */
  private static final int[] ATTRS = new int[] {
      android.R.attr.divider,
      android.R.attr.showDividers,
      android.R.attr.dividerPadding
  };

  private Drawable divider;
  private int dividerWidth;
  private int dividerHeight;
  private int showDividers;
  private int dividerPadding;

  public DividerLinearLayout(Context context, int defStyle) {
    super(context);

    // With no AttributeSet, values come only from the theme attribute defStyle. Missing ones fall
    // back to null, SHOW_NONE and 0, and the array is recycled once read.
    final TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
    setDividerDrawable(a.getDrawable(0));
    dividerPadding = a.getDimensionPixelSize(2, 0);
    showDividers = a.getInteger(1, SHOW_NONE);
    a.recycle();
  }

  @Override public void setDividerDrawable(Drawable newDivider) {
    // Setting the same drawable again returns early and skips the relayout.
    if (newDivider == divider) {
      return;
    }
    // Assigns and tests in one step; the intrinsic size is cached because both measurement and
    // drawing read it.
    if (null != (divider = newDivider)) {
      // 记录尺寸（宽和高）
      dividerWidth = newDivider.getIntrinsicWidth();
      dividerHeight = newDivider.getIntrinsicHeight();
    } else {
      // 尺寸清空（宽和高）
      dividerWidth = 0;
      dividerHeight = 0;
    }
    // 无分割线时当前视图不执行draw
    setWillNotDraw(newDivider == null);
    // 重新执行 onLayout
    requestLayout();
  }

  @Override protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
      int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
    // 获取当前 View对应索引
    final int index = indexOfChild(child);
    // 获取当前 方向
    final int orientation = getOrientation();
    // 获取当前子视图的布局参数
    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
    // HasDivider
    if (hasDividerBeforeChildAt(index)) {
      // The margin replaces whatever margin the child's layout params had on that side. For
      // example, a leftMargin of 8 with a 2px-wide divider becomes 2.
      if (orientation == VERTICAL) {
        // 顶部留出分割线高度
        params.topMargin = dividerHeight;
      } else {
        // 左侧留出分割线宽度
        params.leftMargin = dividerWidth;
      }
    }

    final int count = getChildCount();
    // LastChild && HasDivider
    if (index == count - 1 && hasDividerBeforeChildAt(count)) {
      if (orientation == VERTICAL) {
        params.bottomMargin = dividerHeight;
      } else {
        params.rightMargin = dividerWidth;
      }
    }
    // 测量子视图
    super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
        heightUsed);
  }

  /**
   * Runs only after setWillNotDraw(false), which setDividerDrawable calls when a divider is set.
   */
  @Override protected void onDraw(Canvas canvas) {
    if (divider != null) {
      // 按方向绘制分割线
      if (getOrientation() == VERTICAL) {
        // 垂直布局
        drawVerticalDividers(canvas);
      } else {
        // 水平布局
        drawHorizontalDividers(canvas);
      }
    }
    // 执行其他view 包括 HasBackGround 的绘制
    super.onDraw(canvas);
  }

  // 垂直布局：在可见子视图之间绘制水平分割线
  private void drawVerticalDividers(Canvas canvas) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);

      // 子视图 不为空 且 可见
      if (child != null && child.getVisibility() != GONE) {
        // 当前 索引 HasDivider
        if (hasDividerBeforeChildAt(i)) {
          final LinearLayout.LayoutParams params =
              (LinearLayout.LayoutParams) child.getLayoutParams();
          // 分割线位于子视图上边距之上
          final int top = child.getTop() - params.topMargin;
          drawHorizontalDivider(canvas, top);
        }
      }
    }

    // 末尾分割线
    if (hasDividerBeforeChildAt(count)) {
      final View child = getChildAt(count - 1);
      final int bottom;
      // 无子视图时取内容区底部
      if (child == null) {
        bottom = getHeight() - getPaddingBottom() - dividerHeight;
      } else {
        bottom = child.getBottom();
      }
      drawHorizontalDivider(canvas, bottom);
    }
  }

  // 水平布局：在可见子视图之间绘制垂直分割线
  private void drawHorizontalDividers(Canvas canvas) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      if (child != null && child.getVisibility() != GONE) {
        if (hasDividerBeforeChildAt(i)) {
          final LinearLayout.LayoutParams params =
              (LinearLayout.LayoutParams) child.getLayoutParams();
          // 分割线位于子视图左边距之左
          final int left = child.getLeft() - params.leftMargin;
          // Mirrors the vertical case: a child left of 100 with leftMargin 2 draws from x 98 to
          // 100.
          drawVerticalDivider(canvas, left);
        }
      }
    }
    // 末尾分割线
    if (hasDividerBeforeChildAt(count)) {
      final View child = getChildAt(count - 1);
      final int right;
      // 无子视图时取内容区右侧
      if (child == null) {
        right = getWidth() - getPaddingRight() - dividerWidth;
      } else {
        right = child.getRight();
      }
      drawVerticalDivider(canvas, right);
    }
  }

  // 水平 分割线：横跨内容区宽度，从 top 开始
  private void drawHorizontalDivider(Canvas canvas, int top) {
    // Spans the width inside both padding and dividerPadding. A width of 300, side padding of 10
    // and dividerPadding of 4 give x from 14 to 286.
    divider.setBounds(getPaddingLeft() + dividerPadding, top,
        getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
    //绘制分割线
    divider.draw(canvas);
  }

  // 垂直 分割线：纵跨内容区高度，从 left 开始
  private void drawVerticalDivider(Canvas canvas, int left) {
    divider.setBounds(left, getPaddingTop() + dividerPadding,
        left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
    divider.draw(canvas);
  }

  // showMiddle && 【1,count-1】
  protected boolean hasDividerBeforeChildAt(int childIndex) {
    // 首个位置 或者 末尾之后 不画分割线

    if (childIndex == 0 || childIndex == getChildCount()) {
      // Index 0 and the index equal to the child count always return false.
      return false;
    }
    // 未开启 SHOW_MIDDLE 时不画分割线
    if ((showDividers & SHOW_MIDDLE) == 0) {
      // showDividers is a bit mask; values with bit 2 set, such as 2 or 3, pass, while 0 and 1
      // stop here.
      return false;
    }
    // 前面存在可见子视图时才画分割线
    for (int i = childIndex - 1; i >= 0; i--) {
      // Only an earlier child that is not GONE earns a divider, so with children [GONE, VISIBLE]
      // index 1 gets none.
      if (getChildAt(i).getVisibility() != GONE) {
        return true;
      }
    }
    return false;
  }
}
