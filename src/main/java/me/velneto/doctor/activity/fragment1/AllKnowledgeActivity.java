/*
 * Shows a paged, pull-to-refresh list of knowledge articles and opens the tapped one in
 * ArticleActivity. onCreate builds the views, then shows the loading dialog and requests the first
 * page. Each request sends the current page index and then advances it, so pages go out as 0, 1,
 * 2. knowledgeList and the adapter are shared with the response callback, which is given this
 * activity. Pull actions post tasks that run two seconds later on the activity's handler.
 */
package me.velneto.doctor.activity.fragment1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.adapter.KnowledgeMainAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 所有知识列表页面
 */
public class AllKnowledgeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.OnXListViewListener{

    private View contentView;
    ArrayList<KnowledgeItemInfo> knowledgeList = new ArrayList<>();

    XListView xListView;

    private KnowledgeMainAdapter adapter;
    private int pageIndex = 0;
    private final int pageSize = 10;
    Dialog loadingDialog;
    private Handler handler = new Handler();

    boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.common_xlistview, null);
        setContentView(contentView);
        initViews();
        startLoading();
    }

    /**
     * Needs loadingDialog from initViews, so onCreate calls it only after initViews.
     */
    private void startLoading() {
        loadingDialog.show();
        requestKnowledgeList();
    }

    private void initViews() {
        initTitle();
        xListView = (XListView) Utils.findView(contentView, R.id.xlist);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(this);
        xListView.setFooterDividersEnabled(false);
        title_name.setText(R.string.fragment1_text5);
        loadingDialog = ViewUtils.createLoadingDialog(this);

    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Only the page counter is reset here, and then a task is posted to run two seconds later.
        handler.postDelayed(new AllKnowledgeRefreshTask(this), 2000);
    }

    @Override
    public void onLoadMore() {
        // Requests the page at the current index, which also moves the index on by one.
        requestKnowledgeList();
        handler.postDelayed(new AllKnowledgeUpdateTask(this), 2000);
    }

    final void stopRefreshAndLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long l) {
        // List positions are one ahead of knowledgeList, so position 1 maps to element 0.
        KnowledgeItemInfo knowledgeItemInfo = knowledgeList.get(index - 1);
        Intent articleIntent = new Intent(this, ArticleActivity.class);
        articleIntent.putExtra("articleURL", knowledgeItemInfo.getDetailpath());
        startActivity(articleIntent);
    }
    /*
    请求知识干货列表数据
     */
    final void requestKnowledgeList() {
        HashMap<String, String> params = new HashMap<>();
        // Post-increment: the first call after a reset sends index 0 and leaves pageIndex at 1.
        params.put("index", pageIndex++ + "");
        params.put("count", pageSize + "");
        // True for every request after the first since the last reset, e.g. the second call sends
        // 1, pageIndex becomes 2 and hasMore is true.
        hasMore = pageIndex > 1;
        String url = "http://api.clinic.example:8083/V25/Home/HomeApi.aspx/LoadMoreNotice";
        HttpHelper.sendGetWithDialog(url, params, createCallback(), loadingDialog);
    }
    /*
    回调函数
     */
    private TextCallback createCallback() {
        return new AllKnowledgeResponseCallback(this);
    }

    /**
     * The adapter is created once over knowledgeList; later calls only report that the shared list
     * changed.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new KnowledgeMainAdapter(this, knowledgeList);
            xListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
