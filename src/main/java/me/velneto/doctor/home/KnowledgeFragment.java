/*
 * Lists knowledge items for the user id held in UserPrefs, with pull-down refresh, pull-up paging,
 * a search entry and article opening on tap. loadPage sends the current pageIndex and sets
 * hasMorePages, which KnowledgeListCallback reads to replace or append items before calling
 * refreshList. The fragment is registered with EventBus while its view exists, so a posted
 * KnowledgeItemInfo can write its opt value back into the row that was opened.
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

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.adapter.KnowledgeAdapter;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

public class KnowledgeFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    XListView listView;


    Dialog loadingDialog;

    private KnowledgeAdapter adapter;

    private int pageIndex = 0;
    private final int pageSize = 10;

    /**
     * loaded turns true once a non-empty first page arrives; until then initData shows the dialog
     * and requests again.
     */
    boolean hasMorePages = false, loaded;


    ArrayList<KnowledgeItemInfo> items = new ArrayList<>();
    private Handler handler = new Handler();


    /**
     * Index into items of the last opened row, used to match the EventBus update; starts at 0.
     */
    private int clickedPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.viewf_knowledge, null);
        // Registered here and unregistered in onDestroyView so events reach only a fragment with a
        // live view.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {

        listView = (XListView) getView(R.id.xlist);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);


        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        loadingDialog = ViewUtils.createLoadingDialog(mContext);


        getView(R.id.vk_rl_search).setOnClickListener(new KnowledgeSearchClickListener(this));

    }

    @Override
    protected void initData() {
        if (!loaded) {
            loadingDialog.show();
            loadPage();
        } else {
            refreshList();
        }

    }

    final void loadPage() {
        Map<String, String> params = new HashMap<>();

        // Post-increment: a reset pageIndex of 0 is sent as index 0 and hasMorePages becomes
        // false, so the reply replaces the list; later calls append.
        params.put("index", pageIndex++ + "");
        params.put("count", pageSize + "");
        params.put("docid", UserPrefs.getUserId() + "");

        hasMorePages = pageIndex > 1;

        HttpHelper.sendGet("http://app.clinic.example:8083/V25/Information/Info.aspx/GetDocInfoList", params, createListCallback());
    }

    private TextCallback createListCallback() {
        return new KnowledgeListCallback(this);
    }

    final void refreshList() {
        if (adapter == null) {
            adapter = new KnowledgeAdapter(mContext, items);
        }

        // setAdapter is called only once; later calls just notify the existing adapter of changes
        // in items.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // The reset happens now, but the page-0 request waits one second in KnowledgeLoadPageTask;
        // the callback then stops the refresh header.
        pageIndex = 0;
        handler.postDelayed(new KnowledgeLoadPageTask(this), 1000);
    }

    @Override
    public void onLoadMore() {
        // The request goes out at once, and KnowledgeStopTask stops both loading indicators after
        // two seconds whether or not a reply has come.
        loadPage();

        handler.postDelayed(new KnowledgeStopTask(this), 2000);
    }

    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 1 maps to items[0]; position 0 and positions past the end are ignored.
        position = position - 1;//因为refreshLayout会占据第一位置
        if (position < 0 || position >= items.size()) {
            return;
        }
        KnowledgeItemInfo item = items.get(position);

        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("articleURL", item.getDetailpath());

        intent.putExtra("listid", item.getId());
        intent.putExtra("opt", item.getOpt());

        intent.putExtra("share_picpath", item.getPicpath());
        intent.putExtra("share_title", item.getTitle());
        intent.putExtra("share_link", item.getDetailpath());

        clickedPosition = position;

        mContext.startActivity(intent);
    }


    public void onEventMainThread(KnowledgeItemInfo knowledge) {
        // Applies only for classid 1, an index still inside items and a matching id, so a reloaded
        // list is not written to the wrong row.
        if (knowledge.getClassid() == 1 && clickedPosition < items.size() && items.get(clickedPosition).getId() == knowledge.getId()) {
            items.get(clickedPosition).setOpt(knowledge.getOpt());
            adapter.notifyDataSetChanged();
        }
    }
}
