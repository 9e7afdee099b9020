/*
 * Searches consultations by the typed text, lists the paged matches, and opens the tapped one in
 * OnlineConsultDetailActivity. The search box's editor-action listener and both pull actions call
 * searchConsults. It sends the current text with the current page index and then advances the
 * index. The response callback is given this activity and works with consults, hasMore and
 * refreshAdapter. Refresh resets paging to page 0 first, and both pull actions post a task to run
 * two seconds later on the handler.
 */
package me.velneto.doctor.activity.fragment1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.ConsultAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.OnlineConsult;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 网络问诊信息搜索界面
 */
public class SearchConsultInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.OnXListViewListener{

    private View contentView;

    EditText searchEditText;
    XListView listView;

    ArrayList<OnlineConsult> consults;

    private ConsultAdapter adapter;

    int pageIndex = 0;
    boolean hasMore = false;
    private Handler handler = new Handler();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.activity_search_consult_info, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        initTitle();
        // Looked up through the activity rather than contentView; either works because contentView
        // is the activity's content.
        searchEditText = (EditText) findViewById(R.id.et_search_text);
        listView = (XListView) getView(contentView, R.id.xlv_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        // Created before any search, so refreshAdapter always has a list to wrap and update in
        // place.
        consults = new ArrayList<>();

        bindSearchListener();
    }

    private void bindSearchListener() {
        searchEditText.setOnEditorActionListener(new SearchConsultEditorActionListener(this));
    }

    final void searchConsults(){
        HashMap<String, String> params = new HashMap<>();
        params.put("content", searchEditText.getText().toString());
        // Post-increment: the first search after a reset sends 0, and hasMore is true from the
        // second request on.
        params.put("pageIndex", String.valueOf(pageIndex++));
        // Page size is fixed at 10 and sent as a string.
        params.put("pageSize", "10");
        hasMore = pageIndex > 1;
        String url = "http://api.clinic.example/ClinicApi/consult/fuzzyConsult";
        HttpHelper.sendPost(url, params, createCallback());
    }

    private TextCallback createCallback(){
        return new SearchConsultListCallback(this);
    }

    final void refreshAdapter(){
        if (adapter == null) {
            adapter = new ConsultAdapter(this, consults);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Returns to the first page before re-running the search with the current text.
        pageIndex = 0;
        searchConsults();
        handler.postDelayed(new SearchConsultRefreshTask(this), 2000);
    }

    @Override
    public void onLoadMore() {
        searchConsults();
        handler.postDelayed(new SearchConsultLoadMoreTask(this), 2000);
    }

    final void stopRefreshAndLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long l) {
        // Positions are one ahead of consults, so position 1 maps to element 0.
        OnlineConsult consult = consults.get(index - 1);
        Intent goToDetail = new Intent(this, OnlineConsultDetailActivity.class);
        // Sent under the key OnlineConsultDetailActivity reads, which falls back to -1 when the
        // extra is absent.
        goToDetail.putExtra("OnlineAdvisoryId", consult.getId());
        startActivity(goToDetail);
    }
}
