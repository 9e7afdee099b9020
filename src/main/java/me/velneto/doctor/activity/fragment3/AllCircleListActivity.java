/*
 * Shows every circle in a paged pull-to-refresh list and opens CircleDetailActivity for a tapped
 * row. loadCircles sends one page request with the loading dialog and hands the reply to
 * AllCircleListCallback. showCircles builds the adapter over circleItems on first use and only
 * notifies it afterwards. Both list gestures share pageIndex: a refresh resets it to zero, and a
 * load-more reads and advances it through loadCircles.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.CircleAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

public class AllCircleListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    /**
     * Index of the next page to request; loadCircles sends it and then increments it.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;

    XListView listView;

    private CircleAdapter adapter;

    ArrayList<CircleItemInfo> circleItems;

    private Dialog loadingDialog;

    // true when the requested page is not the first one
    boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_xlistview);
        initView();
        initData();
    }

    private void initView() {
        initTitle();
        title_name.setText(R.string.fragment3_text12);

        listView = (XListView) getView(R.id.xlist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);

        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    private void initData() {
        circleItems = new ArrayList<>();
        loadCircles();
    }

    final void loadCircles() {
        HashMap<String, String> params = new HashMap<>();
        // The post-increment sends the current index and leaves pageIndex one ahead, so the first
        // call sends 0 and sets 1, and the second sends 1 and sets 2.
        params.put("index", pageIndex++ + "");
        params.put("count", pageSize + "");
        params.put("docid", UserPrefs.getUserId() + "");

        // With pageIndex already advanced, the first call gives 1 > 1, which is false, and every
        // later call gives true.
        hasMore = pageIndex > 1;

        HttpHelper.sendPostWithDialog("http://api.example:8083/V25/Community/Community.aspx/loadMoreCommunity", params, createCircleCallback(), loadingDialog);
    }

    private TextCallback createCircleCallback() {
        return new AllCircleListCallback(this);
    }

    /**
     * The adapter is created only while null, so the list keeps one adapter and later pages reach
     * the screen through notifyDataSetChanged.
     */
    final void showCircles() {
        if (adapter == null) {
            adapter = new CircleAdapter(this, circleItems);
            adapter.setType(0);
            adapter.setDialog(loadingDialog);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The reset happens before the delayed task runs, so the next request starts again from
        // index 0.
        pageIndex = 0;
        handler.postDelayed(new LoadAllCirclesTask(this), 1000);
    }

    @Override
    public void onLoadMore() {
        loadCircles();
        // The task is posted two seconds after the request is sent, however long the reply takes.
        handler.postDelayed(new HideLoadingTask(this), 2000);
    }

    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private Handler handler = new Handler();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header row takes position 0
        CircleItemInfo itemInfo = circleItems.get(position - 1);
        Intent intent = new Intent(this, CircleDetailActivity.class);
        intent.putExtra("circleItemInfo", itemInfo);
        // Flag 0 makes CircleDetailActivity show the plus icon and send optType "1" when the
        // bottom bar is used.
        intent.putExtra("flag", 0);
        startActivity(intent);
    }
}
