/*
 * Lists the doctor's past service sessions in a pull-to-refresh list and opens an IM chat with the
 * patient in a tapped row. requestServices and a callback built around this activity share the
 * paging state: pageIndex, hasMore and the services list. Each request sends the current page and
 * advances the counter. Refresh resets the page and schedules a reload task one second later.
 * Load-more requests the next page at once and schedules a finish task two seconds later. Tapping
 * a row first registers the patient's name and avatar with RongIM, then launches the conversation
 * screen.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import io.rong.imkit.RongIM;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.ServiceHistoryAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 历史服务列表Activity
 */
public class HistoryManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.OnXListViewListener {
    XListView listView;

    private Dialog loadingDialog;

    /**
     * This is the backing list handed to the adapter. updateAdapter only calls
     * notifyDataSetChanged after the first page, so later pages must change this same instance to
     * show up.
     */
    ArrayList<ServiceInfo> services;
    private ServiceHistoryAdapter adapter;
    UserInfo userInfo;
    /**
     * A zero-based page counter sent as index. It is post-incremented on every request, so it is 1
     * after the first call.
     */
    int pageIndex = 0;
    private final int pageSize = 10;
    boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_manager);
        initViews();
        loadData();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.history_service_text100);
        loadingDialog = ViewUtils.createLoadingDialog(this);
        listView = (XListView) getView(R.id.history_serve_xlist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    private void loadData() {
        services = new ArrayList<>();
        userInfo = PersistentStore.loadUserInfo();
        requestServices();
    }


    final void requestServices() {
        Map<String, String> params = new HashMap<>();
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("index", "" + pageIndex++);
        params.put("count", "" + pageSize);
        // Example: the first request sends index 0, pageIndex becomes 1 and hasMore is false. The
        // next request sends index 1, pageIndex becomes 2 and hasMore is true. So hasMore is true
        // for every request after the last reset except the first.
        hasMore = pageIndex > 1;
        HttpHelper.sendPost("http://api.example:8082/V25/My/UserApi.aspx/myHistoryService", params,
                createCallback(), loadingDialog);
    }

    private TextCallback createCallback(){
        return new HistoryCallback(this);
    }

    final void updateAdapter() {
        // The adapter is created and attached when data first arrives. Later calls only notify it,
        // which relies on services being changed in place.
        if (adapter == null) {
            adapter = new ServiceHistoryAdapter(this, services);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler();

    @Override
    public void onRefresh() {
        // The page resets now, but no request is made until the task fires one second later.
        pageIndex = 0;
        handler.postDelayed(new HistoryLoadTask(this), 1000);
    }

    @Override
    public void onLoadMore() {
        requestServices();
        // The finish task runs on a fixed two-second delay, whenever the response actually
        // arrives.
        handler.postDelayed(new HistoryFinishTask(this), 2000);
    }

    final void stopLoading() {
        listView.stopRefresh();// 停止刷新
        listView.stopLoadMore();// 停止加载更多
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's position counts one leading row before the data, so row 1 maps to services
        // index 0.
        openChat(services.get(position - 1));
    }

    private void setupRongUser(ServiceInfo info) {
        // Installs a user info provider built from the tapped session before the chat opens.
        RongIM.setUserInfoProvider(new ImUserInfoProvider(this, info), false);
        // The IM cache is refreshed only when both a name and an avatar path exist. The user id
        // uses the same prefix and patient id as the chat target below, so the two match.
        if (!TextUtils.isEmpty(info.getParentName()) && !TextUtils.isEmpty(info.getPicpath())) {
            RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("WXYH_" + info.getUserid(),
                    info.getParentName(), Uri.parse(info.getPicpath())));
        }
    }

    private void openChat(ServiceInfo info) {
        try {
            setupRongUser(info);
            String title = info.getParentName();
            // The title parameter is a fixed URL-encoded label, while the patient's name travels
            // in the username extra.
            Uri uri = Uri.parse("rong://me.velneto.doctor/conversation/private?targetId=WXYH_" + info.getUserid()
                    + "&title=" + URLEncoder.encode("在线咨询"));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.putExtra("username", title);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
