/*
 * Drives the home tab: a rolling banner in a list header, shortcut buttons to other screens, and a
 * paged knowledge list below. loadData shows the cached banner and requests the home page, whose
 * HomeLoadCallback may replace the banner. It then either shows cached items and requests page 0,
 * or rebinds the items already held. loadMoreNotice sets pageIndex and hasMorePages before each
 * request, and HomeMoreCallback reads them on reply to replace or append knowledgeItems. Pull-up
 * loading reaches loadMoreNotice through onLoadMore, a one-second delay and HomeLoadMoreTask.
 */
package me.velneto.doctor.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.activity.fragment1.AllKnowledgeActivity;
import me.velneto.doctor.activity.fragment1.ServiceListActivity;
import me.velneto.doctor.activity.fragment1.ServiceListActivity_new;
import me.velneto.doctor.activity.fragment1.SignUserListActivity;
import me.velneto.doctor.adapter.KnowledgeMainAdapter;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.RollViewPager;
import me.velneto.doctor.widget.xlistview.XListView;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener {


    private TextView bannerTitle;
    private LinearLayout dotsContainer, bannerContainer;
    private LinearLayout onlineConsultationButton, reservationButton;//在线咨询
    private ImageView messageIcon;

    /**
     * One dot view per banner image, rebuilt by buildDots and handed to each new RollViewPager.
     */
    private ArrayList<View> dotViews;
    /**
     * Image paths and titles fed to the banner; the titles are filled with one empty string per
     * image.
     */
    private ArrayList<String> picPaths, bannerTitles;

    /**
     * Passed to the home-page request and dismissed by HomeMoreCallback on both success and
     * failure.
     */
    Dialog loadingDialog;
    XListView listView;
    /**
     * Backing list shared with the adapter and changed in place by HomeMoreCallback, which then
     * calls notifyDataSetChanged.
     */
    List<KnowledgeItemInfo> knowledgeItems = new ArrayList<>();

    KnowledgeMainAdapter adapter;

    /**
     * Index of the next page to request; loadMoreNotice sends the current value and then
     * increments it.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;

    private Handler handler = new Handler();
    /**
     * True when the request in flight is for a page after the first, telling HomeMoreCallback to
     * append instead of replace.
     */
    boolean hasMorePages = false;
    /**
     * Set by HomeMoreCallback once a reply with Data arrives; loadData then skips the cache and
     * rebinds the current items.
     */
    boolean homeLoaded;

    int screenWidth = Utils.getScreenDimension(0);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.viewf_main, null);
        return view;
    }

    @Override
    protected void initView() {
        title_name = (TextView) getView(R.id.title_name);
        title_right_iv = (ImageView) getView(R.id.title_right_iv);

        View headerView = Utils.inflateView(mContext, R.layout.view_mainf1_header);
        bannerContainer = (LinearLayout) Utils.findView(headerView, R.id.vm_ll_viewpager);//广告焦点图
        bannerTitle = (TextView) Utils.findView(headerView, R.id.vm_pager_tv_title);
        dotsContainer = (LinearLayout) Utils.findView(headerView, R.id.vm_pager_dots_ll);//焦点图标题/点
        onlineConsultationButton = (LinearLayout) Utils.findView(headerView, R.id.vm_ll_online_consultation);//在线咨询
        reservationButton = (LinearLayout) Utils.findView(headerView, R.id.vm_ll_reservation);//预约加号
        messageIcon = (ImageView) Utils.findView(headerView, R.id.iv_image_message);//小红圈
        listView = (XListView) getView(R.id.xlist);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        // The banner and shortcut header sits above the data rows, so positions passed to
        // onItemClick are offset.
        listView.addHeaderView(headerView);

        onlineConsultationButton.setOnClickListener(this);
        reservationButton.setOnClickListener(this);
        title_right_iv.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        loadingDialog = ViewUtils.createLoadingDialog(mContext);

    }

    /**
     * Any positive value shows the message dot; zero or a negative value hides it but keeps its
     * layout space (INVISIBLE, not GONE).
     */
    public void setMessageVisible(int visible) {
        if (visible > 0) {
            messageIcon.setVisibility(View.VISIBLE);

        } else {
            messageIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        bannerTitles = new ArrayList<>();
        picPaths = new ArrayList<>();
        loadData();
    }

    private void loadData() {
        // The cached banner is shown first so the header is filled before the network reply, which
        // may replace it.
        List<KnowledgeItemInfo> mainTopInfoList = PersistentStore.loadMainTopInfo();
        if (Utils.isListNotEmpty(mainTopInfoList)) {
            showBanner(mainTopInfoList);
        }

        loadHomePage();

        // On the first load, cached items are shown and page 0 is requested; later calls just
        // rebind the items already held.
        if (!homeLoaded) {
            loadCachedList();
        } else {
            refreshList();
        }

    }

    void showBanner(List<KnowledgeItemInfo> infoList) {
        // Both lists are cleared so a second call, from HomeLoadCallback after the cached banner,
        // does not duplicate images.
        picPaths.clear();
        bannerTitles.clear();
        for (KnowledgeItemInfo item : infoList) {
            picPaths.add(item.getPicpath());
            // One empty title per image keeps the title count, and so the dot count, equal to the
            // image count.
            bannerTitles.add("");
        }

        buildDots(bannerTitles.size());


        RollViewPager viewPager = new RollViewPager(mContext, dotViews,
                R.drawable.dot_select, R.drawable.dot_unselect,
                new HomeBannerClickListener(this, infoList));

        // Height keeps a 375:160 ratio to screenWidth; for 1080 px: 1080 / 375 × 160 = 460.8, cast
        // to 460.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 375.0f * 160)));

        viewPager.setImageUrlList(picPaths);

        viewPager.setTitleList(bannerTitles, bannerTitle);

        viewPager.startRoll();
        bannerContainer.removeAllViews();
        bannerContainer.addView(viewPager);
    }


    private void buildDots(int length) {
        dotViews = new ArrayList<View>();
        dotsContainer.removeAllViews();//移除所有小点
        // Dots are 5 dp square; the side margins of 5 are raw pixels, since setMargins takes
        // pixels.
        int dotSize = Utils.dpToPx(mContext, 5.0f);
        for (int i = 0; i < length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            View dotView = new View(mContext);
            params.setMargins(5, 0, 5, 0);
            dotView.setLayoutParams(params);
            if (i == 0) {//默认第一个
                dotView.setBackgroundResource(R.drawable.dot_select);
            } else {
                dotView.setBackgroundResource(R.drawable.dot_unselect);
            }

            dotViews.add(dotView);
            dotsContainer.addView(dotView);
        }
    }

    private void loadCachedList() {
        List<KnowledgeItemInfo> mainBottomInfoList = PersistentStore.loadMainBottomInfo();
        knowledgeItems.clear();
        if (Utils.isListNotEmpty(mainBottomInfoList)) {
            knowledgeItems.addAll(mainBottomInfoList);
        }

        refreshList();

        // Resetting pageIndex makes the next request page 0, which HomeMoreCallback treats as a
        // replacement of the cached items.
        pageIndex = 0;
        loadMoreNotice();

    }

    private void loadHomePage() {
        HttpHelper.sendGetWithDialog("http://app.clinic.example:8083/V25/Home/HomeApi.aspx/LoadHomePage", null, createHomeCallback(), loadingDialog);
    }


    private TextCallback createHomeCallback() {
        return new HomeLoadCallback(this);
    }


    final void loadMoreNotice() {
        Map<String, String> params = new HashMap<>();
        // Post-increment: the first call sends index 0 and leaves pageIndex at 1, so hasMorePages
        // is false; the second sends 1, leaves 2, and hasMorePages becomes true.
        params.put("index", pageIndex++ + "");
        params.put("count", pageSize + "");

        hasMorePages = pageIndex > 1;

        HttpHelper.sendGet("http://app.clinic.example:8083/V25/Home/HomeApi.aspx/LoadMoreNotice", params, createMoreCallback());

    }

    private TextCallback createMoreCallback() {
        return new HomeMoreCallback(this);
    }

    private void refreshList() {
        // The adapter is created once over knowledgeItems, so later changes to that list reach it
        // through notifyDataSetChanged.
        if (adapter == null) {
            adapter = new KnowledgeMainAdapter(mContext, knowledgeItems);
        }

        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vm_ll_online_consultation://在线咨询
                startActivity(new Intent(mContext, ServiceListActivity.class));
                break;
            case R.id.vm_ll_reservation://预约加号
                startActivity(new Intent(mContext, SignUserListActivity.class));
                break;
            case R.id.title_right_iv://全部资讯
                startActivity(new Intent(mContext, AllKnowledgeActivity.class));
                break;
            case R.id.iv_image_message://小红圈：服务列表
                startActivity(new Intent(mContext, ServiceListActivity_new.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The next page is requested after one second through HomeLoadMoreTask; the loading footer
        // is stopped by HomeMoreCallback.
        handler.postDelayed(new HomeLoadMoreTask(this), 1000);
    }

    final void stopListLoading() {
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 2 maps to knowledgeItems[0]; header rows and any position past the
        // last item fall outside the range and are ignored.
        int raw_pos = position - 2;//因为增加了一个headerView，所以使用的是原始位置
        if (raw_pos < 0 || raw_pos >= knowledgeItems.size()) {
            return;
        }
        KnowledgeItemInfo item = knowledgeItems.get(raw_pos);

        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("articleURL", item.getDetailpath());

        intent.putExtra("share_picpath", item.getPicpath());
        intent.putExtra("share_title", item.getTitle());
        intent.putExtra("share_link", item.getDetailpath());

        mContext.startActivity(intent);
    }
}
