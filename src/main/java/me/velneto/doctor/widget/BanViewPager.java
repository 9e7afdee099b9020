package me.velneto.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main pager: swiping is banned, pages change only through setCurrentItem (the bottom tabs).
 */
public class BanViewPager extends LazyViewPager {

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，触摸交给子页面
        return false;
    }

    /**
     * Consumes no touch, so the drag code in LazyViewPager never runs. setCurrentItem still
     * animates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
