/*
 * The adapter reads imageUrls and pageCount from this pager, so setImageUrlList must run before
 * startRoll. startRoll attaches the adapter once and posts a delayed message to the handler. A
 * finger down clears pending messages, lifting or cancelling posts a fresh one, and detaching
 * clears them again. The page-change listener calls showPage to keep currentIndex, the dots and
 * the title current.
 */
package me.velneto.doctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-rolling image banner: shows one image per URL, moves on every few seconds (wrapping to the
 * first page), marks the current page's dot, shows its title and reports taps.
 */
public class RollViewPager extends ViewPager {
    /** 自动翻页间隔 */
    static final int ROLL_DELAY = 3000;

    final List<View> dotViews;
    final int dotSelectRes;
    final int dotUnselectRes;
    final OnPageClickListener onPageClickListener;
    final AutoRollHandler handler;
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> titles;
    TextView titleView;
    int currentIndex = 0;
    int pageCount = 0;
    private float downX;
    private float downY;
    private final int touchSlop;

    public RollViewPager(Context context, ArrayList<View> dotViews, int dotSelectRes, int dotUnselectRes,
                         OnPageClickListener listener) {
        super(context);
        this.dotViews = dotViews;
        this.dotSelectRes = dotSelectRes;
        this.dotUnselectRes = dotUnselectRes;
        this.onPageClickListener = listener;
        this.handler = new AutoRollHandler(this);
        this.touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        setOnPageChangeListener(new RollPageChangeListener(this));
    }

    public void setImageUrlList(ArrayList<String> imageUrls) {
        // The list itself is kept; pageCount is fixed from its size now and is not updated if the
        // list changes later.
        this.imageUrls = imageUrls;
        pageCount = imageUrls.size();
    }

    public void setTitleList(ArrayList<String> titles, TextView titleView) {
        this.titles = titles;
        this.titleView = titleView;
        // Shows the current page's title at once instead of waiting for a page change.
        showPage(currentIndex);
    }

    /** 开始自动翻页 */
    public void startRoll() {
        // The adapter is created on the first call only; later calls just reschedule.
        if (getAdapter() == null) {
            setAdapter(new RollPagerAdapter(this));
        }
        scheduleNext();
    }

    void scheduleNext() {
        // Clearing first keeps repeated calls from stacking messages; with one page or none,
        // nothing is scheduled.
        handler.removeCallbacksAndMessages(null);
        if (pageCount > 1) {
            handler.sendEmptyMessageDelayed(0, ROLL_DELAY);
        }
    }

    /** 选中页：记下索引，切换小点，显示标题 */
    void showPage(int position) {
        currentIndex = position;
        if (dotViews != null) {
            for (int i = 0; i < dotViews.size(); i++) {
                // Dot i is selected only when i matches the page; extra dots stay unselected.
                dotViews.get(i).setBackgroundResource(i == position ? dotSelectRes : dotUnselectRes);
            }
        }
        // A titles list shorter than the pages leaves the previous title showing.
        if (titleView != null && titles != null && position < titles.size()) {
            titleView.setText(titles.get(position));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时暂停自动翻页
                downX = ev.getX();
                downY = ev.getY();
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down point on both axes, and it
                // reports currentIndex.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && onPageClickListener != null && pageCount > 0) {
                    onPageClickListener.onPageClick(currentIndex);
                }
                scheduleNext();
                break;
            case MotionEvent.ACTION_CANCEL:
                scheduleNext();
                break;
            default:
                break;
        }
        // The superclass still handles swiping.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 移出界面后停止翻页
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 轮播页点击回调，position 为图片序号
     */
    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
