/*
 * A paged list of articles with pull-to-refresh, load-more, a three-way sort popup and a like
 * toggle on each row. loadData creates the article list and requests the first page; loadPage
 * posts the current pageIndex and sortOrder, and ArticleListCallback fills articles and calls
 * refreshAdapter. Row like taps go through likeNote to LikeResponseCallback, and ArticleItemInfo
 * events posted on EventBus update the like or favor state of the matching row. The page registers
 * with EventBus in its constructor, so onDestroy must be called to unregister it.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.ArticleAdapter;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.callback.ViewClickListener;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

public class ArticleListPage extends BaseFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener, ViewClickListener, XListView.OnXListViewListener{

    /**
     * This field and the other views are assigned in createView, which BaseFragmentView's
     * constructor calls before this class's field initializers run, so none of them may be given
     * an initializer or it would overwrite what createView set.
     */
    private TextView sortLabel;
    XListView listView;

    PopupWindow sortPopup;
    private LinearLayout sortPopupView;
    View sortIconDefault;
    View sortIconViews;
    View sortIconHot;
    Dialog loadingDialog;

    /**
     * Null until loadData creates it. The adapter is built over this same instance, so later
     * changes reach the screen only through notifyDataSetChanged.
     */
    ArrayList<ArticleItemInfo> articles;
    private ArticleAdapter adapter;
    /**
     * Zero-based index of the next page to request; loadPage sends it and then increments it, and
     * onRefresh and applySortMode reset it to 0.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;
    /**
     * Read by ArticleListCallback to choose between appending to and replacing the rows.
     */
    boolean isLoadingMore = false;

    /**
     * Created after createView has returned, bound to the looper of the thread that constructs the
     * page; it delays the refresh and stop-refresh runnables.
     */
    private Handler handler = new Handler();

    /**
     * Value sent as "orderby"; applySortMode sets it to "", "viewnum" or "hotnum".
     */
    private String sortOrder = "";

    public ArticleListPage(Context context) {
        super(context);
        // Registered for the lifetime of the page so that detail-screen events can update list
        // rows; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createView() {
        // Runs inside the BaseFragmentView constructor, before this class's constructor body and
        // field initializers, so only context may be relied on here, not handler, pageIndex or
        // sortOrder.
        View view = View.inflate(context, R.layout.view_frag3_pager1, null);
        // Builds the popup and the three sort icons that applySortMode later toggles.
        initSortPopup();

        listView = (XListView) Utils.findView(view, R.id.xlist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);

        sortLabel = (TextView) Utils.findView(view, R.id.vf3_tv_sort);
        sortLabel.setOnClickListener(this);

        loadingDialog = ViewUtils.createLoadingDialog(context);
        // Empty view mode 1 stays in place until the first response replaces it.
        Utils.setEmptyView(context, listView, 1);

        return view;
    }

    @Override
    public void loadData() {
        // A fresh list for this load; the dialog shown next is dismissed by ArticleListCallback on
        // both success and failure.
        articles = new ArrayList<ArticleItemInfo>();
        loadingDialog.show();
        loadPage();
    }

    final void loadPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The post-increment sends the current value and then advances it: the first call sends
        // "0" and leaves pageIndex at 1.
        params.put("index", "" + pageIndex++);
        params.put("count", "" + pageSize);
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("orderby", sortOrder);
        // Any page after the first appends to the list
        isLoadingMore = pageIndex > 1;
        // Every request gets its own ArticleListCallback, which decides from isLoadingMore how to
        // merge the result.
        HttpHelper.sendPost(
                "http://api.example:8083/V25/Community/Community.aspx/HotNotes",
                params, createLoadCallback());
    }

    private TextCallback createLoadCallback() {
        return new ArticleListCallback(this);
    }

    final void refreshAdapter() {
        // The adapter is created on the first response and keeps a reference to articles; later
        // calls only notify it.
        if (adapter == null) {
            adapter = new ArticleAdapter(context, articles);
            // Registering this page makes row view clicks come back to onItemViewClick.
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the delay so that the delayed loadPage sends index 0, leaves pageIndex at 1
        // and so sets isLoadingMore to false, which replaces the rows.
        pageIndex = 0;
        handler.postDelayed(
                new ArticleListLoadRunnable(this)
                , 1000);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page right away; the indicators are stopped two seconds later
        // regardless of the reply, and again by the callback when data arrives.
        loadPage();
        handler.postDelayed(
                new ArticleListStopRefreshRunnable(this)
                , 2000);
    }

    final void stopRefreshing() {
        // Both indicators are stopped because the same callback serves refresh and load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list has a header row, so positions are shifted by one
        int adjustedPosition = position - 1;
        // Drops the header and footer rows: position 0 gives -1, and position articles.size() + 1
        // gives an index past the end.
        if (adjustedPosition < 0 || adjustedPosition >= articles.size()) {
            return;
        }
        ArticleItemInfo articleItemInfo = articles.get(adjustedPosition);
        Intent intent = new Intent(context,
                ArticleDetailActivity.class);
        intent.putExtra("articleItemInfo", articleItemInfo);
        // The row index and status 1 travel to the detail screen; onEventMainThread applies an
        // event only when its status is 1.
        intent.putExtra("position", adjustedPosition);
        intent.putExtra("status", 1);
        context.startActivity(intent);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // Here position is the adapter index itself, with no header shift.
        ArticleItemInfo articleItemInfo = articles.get(position);
        // "3" withdraws an existing like, "1" adds one
        String likeFlag = articleItemInfo.getDianzan() == 1 ? "3" : "1";
        likeNote("" + articleItemInfo.getId(), likeFlag, position, view);
    }

    private void likeNote(String noteId, String optionType, int position,
                          View itemView) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("noteid", noteId);
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("optType", optionType);
        // The loading dialog is handed to the helper so that it covers the like request.
        HttpHelper.sendPostWithDialog(
                "http://api.example:8083/V25/Community/Community.aspx/OperateNote", params,
                createLikeCallback(position, optionType, itemView),
                loadingDialog);
    }

    private TextCallback createLikeCallback(int position, String likeFlag,
                                            View itemView) {
        // The callback gets the row position, flag and row view so that it can update that row
        // once the server accepts the change.
        return new LikeResponseCallback(this, position, likeFlag, itemView);
    }

    /**
     * EventBus delivers each posted ArticleItemInfo here on the main thread. Example: an event
     * with status 1, id 4, docid 3 and dianzan 0 sets articles[4].dianzan to 0; docid 2 would copy
     * favor instead.
     */
    public void onEventMainThread(ArticleItemInfo articleItemInfo) {
        // id holds the list position and docid the action type of the event
        if (articleItemInfo.getStatus() == 1) {
            switch (articleItemInfo.getDocid()) {
                case 1:
                case 3:
                    articles.get(articleItemInfo.getId()).setDianzan(
                            articleItemInfo.getDianzan());
                    break;
                default:
                    articles.get(articleItemInfo.getId()).setFavor(
                            articleItemInfo.getFavor());
                    break;
            }

            // The whole list is redrawn; this needs the adapter, which exists only after the first
            // successful page.
            adapter.notifyDataSetChanged();
        }
    }

    private void showSortPopup(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // A fully transparent background drawable, so that only the popup's own layout is visible.
        sortPopup.setBackgroundDrawable(new ColorDrawable(0));
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(200);
        // Scales from 0 to full size, pivoted at the right edge and vertical middle, so the popup
        // grows leftward; it runs alongside a fade from 0.2 to 1 over the same 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        // false lets each child keep its own interpolator, so the overshoot applies only to the
        // scale.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Drops down below the anchor, shifted 30 dp to the left.
        sortPopup.showAsDropDown(anchor, -Utils.dpToPx(context, 30.0f), 0);
        sortPopupView.startAnimation(animationSet);
    }

    private void dismissSortPopup() {
        // The reference is cleared only when the popup was showing; a hidden popup keeps its
        // instance.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }
    }

    private void initSortPopup() {
        // Called once from createView; it makes sure no earlier popup is left on screen before a
        // new one is built.
        dismissSortPopup();
        sortPopupView = (LinearLayout) View.inflate(
                context, R.layout.view_circle_sort_pop, null);
        sortPopup = new PopupWindow(sortPopupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Lets touches outside the popup reach it, so that the interceptor set below can react to
        // them.
        sortPopup.setOutsideTouchable(true);
        View layout1 = Utils.findView(sortPopupView, R.id.vcs_ll1);
        View layout2 = Utils.findView(sortPopupView, R.id.vcs_ll2);
        View layout3 = Utils.findView(sortPopupView, R.id.vcs_ll3);
        sortIconDefault = Utils.findView(sortPopupView, R.id.vcs_iv1);
        sortIconViews = Utils.findView(sortPopupView, R.id.vcs_iv2);
        sortIconHot = Utils.findView(sortPopupView, R.id.vcs_iv3);

        // Each row gets its own listener object holding this page.
        layout1.setOnClickListener(new PopupItem0ClickListener(this));
        layout2.setOnClickListener(new PopupItem1ClickListener(this));
        layout3.setOnClickListener(new PopupItem2ClickListener(this));
        sortPopup.setTouchInterceptor(new OutsideTouchDismissListener(this));
    }

    /**
     * Modes 0, 1 and 2 set the label and sortOrder and show only the matching icon; any other
     * value changes none of these but still reloads. The reset to 0 makes loadPage send index 0
     * and leave pageIndex at 1, so the new order replaces the rows.
     */
    void applySortMode(int mode) {
        switch (mode) {
            case 0:
                sortLabel.setText(R.string.fragment3_text20);
                sortOrder = "";
                sortIconDefault.setVisibility(View.VISIBLE);
                sortIconViews.setVisibility(View.INVISIBLE);
                sortIconHot.setVisibility(View.INVISIBLE);
                break;
            case 1:
                sortLabel.setText(R.string.fragment3_text22);
                sortOrder = "viewnum";
                sortIconDefault.setVisibility(View.INVISIBLE);
                sortIconViews.setVisibility(View.VISIBLE);
                sortIconHot.setVisibility(View.INVISIBLE);
                break;
            case 2:
                sortLabel.setText(R.string.fragment3_text23);
                sortOrder = "hotnum";
                sortIconDefault.setVisibility(View.INVISIBLE);
                sortIconViews.setVisibility(View.INVISIBLE);
                sortIconHot.setVisibility(View.VISIBLE);
                break;
        }
        pageIndex = 0;
        loadPage();
    }

    @Override
    public void onClick(View v) {
        // Only the sort label is registered with this listener.
        switch (v.getId()) {
            case R.id.vf3_tv_sort:
                showSortPopup(sortLabel);
                break;
        }
    }
}
