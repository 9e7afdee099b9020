/*
 * The constructor builds the header and footer once. The header is added right away with zero
 * height; the footer is added only when the first adapter is set. onTouchEvent measures raw Y
 * deltas between events: at the top it grows the header, at the last row it accumulates
 * footerPull, and on release it decides whether to refresh or load. The pullRefreshing and
 * pullLoading flags block repeat callbacks until stopRefresh or stopLoadMore clears them. The view
 * is its own scroll listener so it can track totalItemCount, and it relays every scroll event to
 * the app's listener.
 */
package me.velneto.doctor.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import me.velneto.doctor.R;

/**
 * ListView with pull-down refresh and load-more. Its header row sits at position 0; pulling it
 * past its height and releasing calls onRefresh(), and the footer (tap it, or pull up at the end)
 * calls onLoadMore(). stopRefresh()/stopLoadMore() end either state.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** 拖动距离与头/尾伸展距离之比 */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * Releasing the header while it is taller than this many dp starts a refresh.
     */
    private static final int HEADER_HEIGHT_DP = 60;
    /**
     * The footer pull, in dp, must exceed this for a release to start loading more.
     */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final int headerContentHeight;
    private final LinearLayout footerView;
    private final TextView footerHint;
    private final int pullLoadMoreDelta;

    private OnXListViewListener listViewListener;
    private OnScrollListener scrollListener;
    /**
     * -1 means there is no reference point; it is set after each gesture ends so the next one
     * starts fresh.
     */
    private float lastY = -1;
    private boolean pullRefreshEnabled = true;
    private boolean pullRefreshing = false;
    private boolean pullLoadEnabled;
    private boolean pullLoading;
    private boolean footerAdded = false;
    /**
     * Upward pull at the list end in pixels, already divided by OFFSET_RATIO and never negative.
     */
    private int footerPull = 0;
    private int totalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers through super because the overridden setOnScrollListener only stores the app's
        // listener, and the view itself must get scroll events to keep totalItemCount current.
        super.setOnScrollListener(this);
        float density = getResources().getDisplayMetrics().density;
        headerContentHeight = (int) (HEADER_HEIGHT_DP * density);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density);

        headerView = new LinearLayout(context);
        headerHint = new TextView(context);
        headerHint.setGravity(Gravity.CENTER);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The hint always keeps the full content height inside a bottom-gravity header, so a
        // partly pulled header shows the hint's lower part.
        headerView.addView(headerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight, 0));
        headerView.setGravity(Gravity.BOTTOM);
        // Starts collapsed. No layout params exist yet, so setHeaderVisibleHeight creates them
        // here.
        setHeaderVisibleHeight(0);
        addHeaderView(headerView);

        footerView = new LinearLayout(context);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * density);
        footerHint.setPadding(0, padding, 0, padding);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener sits on the hint, which starts GONE, so the footer can't be tapped until
        // setPullLoadEnable(true) shows it.
        footerHint.setOnClickListener(new FooterClickListener(this));
        footerHint.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 尾部在最后一个，故在设置适配器时加入
        if (!footerAdded) {
            footerAdded = true;
            // Added as not selectable, so the list's selection and item-click handling skip the
            // footer row.
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // INVISIBLE rather than GONE keeps the hint's space; pulling is blocked separately by the
        // pullRefreshEnabled check in onTouchEvent.
        headerHint.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            // Disabling clears a running load, so turning loading back on later does not leave the
            // list stuck in the loading state.
            pullLoading = false;
            footerHint.setVisibility(View.GONE);
        } else {
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerHint.setVisibility(View.VISIBLE);
        }
    }

    public void setXListViewListener(OnXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /** 结束刷新，收起头部 */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
        }
        headerHint.setText(R.string.xlistview_header_hint_normal);
        // Collapses the header at once, with no animation.
        setHeaderVisibleHeight(0);
    }

    /** 结束加载更多，恢复尾部 */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        footerPull = 0;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    void startLoadMore() {
        // Stops a second request while one is running, while loading is disabled, and during a
        // refresh.
        if (pullLoading || !pullLoadEnabled || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerPull = 0;
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        // Holds the header at exactly its content height while the refresh runs.
        setHeaderVisibleHeight(headerContentHeight);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the height from the layout params rather than the laid-out size, so a height set
        // earlier in the same gesture is seen before the next layout pass.
        return headerView.getLayoutParams() == null ? 0 : headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // 沿用列表给的参数：其中记着头部的 viewType，换成新参数会让头部被当作普通行回收
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Clamps at 0, so an upward drag larger than the visible header collapses it instead of
        // going negative.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void notifyScrollStart() {
        // Only a listener that also implements ScrollStateListener gets onScrollStart; a plain
        // OnScrollListener gets only the relayed scroll events.
        if (scrollListener instanceof ScrollStateListener) {
            ((ScrollStateListener) scrollListener).onScrollStart(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose DOWN never reached this method, so the first MOVE gets a zero
        // delta rather than a jump measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The height check lets the header shrink again when the finger moves back up, but
                // only while some of it still shows; otherwise an upward move just scrolls the
                // list.
                if (pullRefreshEnabled && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：伸展头部
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
                    headerHint.setText(getHeaderVisibleHeight() > headerContentHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Pins the list to its first row so it does not scroll while the header grows.
                    setSelection(0);
                    notifyScrollStart();
                } else if (pullLoadEnabled && !pullLoading && getLastVisiblePosition() == totalItemCount - 1
                        && totalItemCount > 0 && (footerPull > 0 || deltaY < 0)) {
                    // 在底部上拉：记录上拉距离
                    footerPull = Math.max(0, footerPull + (int) (-deltaY / OFFSET_RATIO));
                    // At density 2 the threshold is 100 px, which takes a little over 180 px of
                    // upward finger travel. Because each event's share is truncated, many small
                    // moves need slightly more.
                    footerHint.setText(footerPull > pullLoadMoreDelta
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                    notifyScrollStart();
                }
                break;
            }
            // Any action other than DOWN and MOVE, including UP and CANCEL, ends the gesture and
            // settles the header and footer.
            default: {
                lastY = -1;
                if (pullRefreshEnabled && !pullRefreshing && getHeaderVisibleHeight() > 0) {
                    // Releasing past the content height starts a refresh; a shorter pull snaps the
                    // header shut.
                    if (getHeaderVisibleHeight() > headerContentHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                // startLoadMore checks its own guards again. A pull under the threshold is reset
                // here unless a load is already running, in which case stopLoadMore resets it.
                if (footerPull > pullLoadMoreDelta) {
                    startLoadMore();
                } else if (!pullLoading) {
                    footerPull = 0;
                    footerHint.setText(R.string.xlistview_footer_hint_normal);
                }
                break;
            }
        }
        // Every event is still passed on, so normal scrolling and item clicks keep working
        // alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the last-row test in onTouchEvent before the event is relayed.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface OnXListViewListener {
        /**
         * Called once per refresh, after the header is held open; the list stays refreshing until
         * stopRefresh is called.
         */
        void onRefresh();

        /**
         * Called when a load starts, by tap or by pull; no further load can start until
         * stopLoadMore or setPullLoadEnable(false).
         */
        void onLoadMore();
    }

    /**
     * 滚动监听，另在头/尾被拉动时回调 onScrollStart
     */
    public interface ScrollStateListener extends OnScrollListener {
        /**
         * Called on each move event that stretches the header or adds footer pull, with this list
         * as the argument.
         */
        void onScrollStart(View v);
    }
}
