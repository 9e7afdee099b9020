/*
 * Pages sit side by side at position times width, and the pager shows one by scrolling to curItem
 * times width. Dragging past the touch slop builds the neighbours, flagged as scrolling, and moves
 * scrollX with the finger; on release it picks a page and starts the Scroller, and setCurrentItem
 * starts the same kind of scroll. computeScroll steps the Scroller each frame, and once it
 * finishes, populate destroys every page but curItem. items is the shared record of which adapter
 * pages exist, and each adapter change is wrapped in startUpdate and finishUpdate.
 */
package me.velneto.doctor.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A pager that builds only the page being shown: neighbouring pages are made while a drag or a
 * smooth scroll needs them and are destroyed once the pager settles.
 */
public class LazyViewPager extends ViewGroup {
    private static final Comparator COMPARATOR = new ItemInfoComparator();
    private static final Interpolator sInterpolator = new CubicEaseOutInterpolator();
    /**
     * Duration in milliseconds of each settle scroll and each animated setCurrentItem scroll.
     */
    private static final int SCROLL_DURATION = 400;

    static class ItemInfo {
        Object object;
        int position;
        /** 仅为滑动过程而建的相邻页 */
        boolean scrolling;
    }

    /**
     * Pages the adapter has built, re-sorted after each add; after populate only the curItem page
     * remains.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private PagerAdapter adapter;
    /**
     * The page to settle on; during a settle scroll it already holds the destination, not the page
     * on screen.
     */
    private int curItem;
    private final Scroller scroller;
    private final int touchSlop;
    private boolean dragging;
    private float downX;
    private float lastX;
    /**
     * -1 means no restore is pending; onRestoreInstanceState sets it when no adapter is attached
     * yet, and setAdapter consumes it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, sInterpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter destroys its pages, and the views and scroll are reset to page 0, so the
        // new adapter starts from an empty pager.
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        if (adapter != null) {
            // Pending saved state is applied before the first populate, so the restored page, not
            // page 0, is the one built.
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                curItem = restoredCurItem;
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            }
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Clamped to the adapter's range: with 5 pages, 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        int oldItem = curItem;
        curItem = item;
        // Animate only once the pager is laid out and the page really changes; otherwise build the
        // new page and jump straight to it.
        if (smoothScroll && getWidth() > 0 && oldItem != item) {
            // 滑动期间保留旧页，并建好目标页
            addScrollingItem(item);
            // Example: width 1080, scrollX 0 and item 2 give dx 2160; the old page stays built
            // until computeScroll calls populate.
            scroller.startScroll(getScrollX(), 0, item * getWidth() - getScrollX(), 0, SCROLL_DURATION);
            invalidate();
        } else {
            scroller.abortAnimation();
            populate();
            scrollTo(item * getWidth(), 0);
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private void addScrollingItem(int position) {
        // Out-of-range and already built positions are ignored, so asking for page -1 while on
        // page 0 does nothing.
        if (position < 0 || position >= adapter.getCount() || infoForPosition(position) != null) {
            return;
        }
        adapter.startUpdate(this);
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.scrolling = true;
        ii.object = adapter.instantiateItem(this, position);
        items.add(ii);
        Collections.sort(items, COMPARATOR);
        adapter.finishUpdate(this);
    }

    /** 只保留当前页：销毁其余页，没有当前页则新建 */
    void populate() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        // The loop walks backwards so that removing by index does not skip the next entry; the
        // kept page loses its scrolling flag.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position != curItem) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            } else {
                ii.scrolling = false;
            }
        }
        ItemInfo current = infoForPosition(curItem);
        // If curItem is past the adapter's count, no page is built and setPrimaryItem is skipped.
        if (current == null && curItem < adapter.getCount()) {
            current = new ItemInfo();
            current.position = curItem;
            current.object = adapter.instantiateItem(this, curItem);
            items.add(current);
        }
        Collections.sort(items, COMPARATOR);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    /**
     * Maps a child view back to its page through isViewFromObject; children with no match are not
     * laid out.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec size, or 0 when the spec is unspecified, and each
        // child is measured to fill the padded area exactly.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cancels a scroll computed for the old width and re-aligns to the current page at the new
        // width.
        scroller.abortAnimation();
        scrollTo(curItem * w, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (child.getVisibility() == GONE || ii == null) {
                continue;
            }
            // Example: width 1080 and position 2 put the page at left 2160 plus padding, and it is
            // shown when scrollX is 2160.
            int left = ii.position * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        // Returning early while idle keeps populate from running on every draw.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        // Checked again after stepping, so populate runs on the frame where the scroll ends.
        if (scroller.isFinished()) {
            // 停稳后销毁相邻页
            populate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement past the touch slop starts a drag. Returning dragging
                // leaves taps and small moves to the child page, and once it is true the rest of
                // the gesture comes to onTouchEvent.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * Stops any running settle scroll, builds both neighbours so either direction shows a page,
     * and stops the parent from taking the gesture.
     */
    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        scroller.abortAnimation();
        addScrollingItem(curItem - 1);
        addScrollingItem(curItem + 1);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Consuming DOWN is what lets the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    // Example: 3 pages at width 1000 allow scrollX from 0 to 2000.
                    int maxScroll = (adapter.getCount() - 1) * getWidth();
                    // The scroll moves against the finger: a finger moving 50 px left raises
                    // scrollX by 50.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll, target)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // 拖过三分之一页宽即翻页
                    int offset = getScrollX() - curItem * getWidth();
                    int target = curItem;
                    if (offset > getWidth() / 3) {
                        target++;
                    } else if (offset < -getWidth() / 3) {
                        target--;
                    }
                    int oldItem = curItem;
                    // Clamped so that a flick past the first or last page settles back on it.
                    curItem = Math.max(0, Math.min(adapter.getCount() - 1, target));
                    scroller.startScroll(getScrollX(), 0, curItem * getWidth() - getScrollX(), 0, SCROLL_DURATION);
                    invalidate();
                    if (oldItem == curItem && scroller.isFinished()) {
                        populate();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the current page and the adapter's own state beside the superclass state.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            // State not made by this class passes to the superclass unchanged.
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            // With an adapter, the saved page is shown at once without animation; otherwise it
            // waits in the restored fields for setAdapter.
            setCurrentItem(saved.position, false);
        } else {
            restoredCurItem = saved.position;
            restoredAdapterState = saved.adapterState;
            restoredClassLoader = saved.loader;
        }
    }

    /**
     * 保存当前页与适配器状态
     */
    public static class SavedState extends BaseSavedState {
        /**
         * Built by ParcelableCompat so that unparcelling can pass a class loader to the
         * two-argument constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Falls back to this class's loader when none is given; fields are read in the order
            // writeToParcel writes them, int then parcelable.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
