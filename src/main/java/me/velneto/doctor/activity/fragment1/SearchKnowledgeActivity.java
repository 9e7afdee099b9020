/*
 * Searches knowledge articles by title and opens the tapped one in ArticleActivity. search()
 * checks the text, resets paging and shows the dialog. requestList then posts one page for the
 * stored keyword and the current user id. SearchKnowledgeListCallback handles each reply, and
 * refreshAdapter redraws the list over the shared knowledgeList. Pull-down and pull-up each
 * schedule a delayed task on the main-thread handler, and finishLoad stops the list indicators.
 */
package me.velneto.doctor.activity.fragment1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.adapter.KnowledgeAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.ClearEditText;
import me.velneto.doctor.widget.xlistview.XListView;

public class SearchKnowledgeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.OnXListViewListener {

	private ClearEditText searchEdit;
	
	private TextView cancelView;
	
	private ImageView searchButton;
	
	XListView listView;
	
	Dialog loadingDialog;
	
	private KnowledgeAdapter adapter;
	/**
	 * Set only by search(), so load-more pages reuse the last submitted keyword rather than the
	 * current box text; it is null until the first search.
	 */
	private String keyword;
	
	private int  pageIndex= 0;
	private final int pageSize = 10;
	boolean hasMore = false;
	ArrayList<KnowledgeItemInfo> knowledgeList = new ArrayList<KnowledgeItemInfo>();
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_knowledge);
		initViews();
	}
	
	private void initViews() {
		searchEdit = getView(R.id.et_search_text);
		cancelView = getView(R.id.tv_cancel);
		searchButton = getView(R.id.iv_search);
		listView = getView(R.id.lv_search_result);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		loadingDialog = ViewUtils.createLoadingDialog(this);
		bindListeners();
	}

	private void bindListeners(){
		cancelView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchKnowledgeEditorActionListener(this));
	}
	
	final void search() {
		
		keyword = searchEdit.getText().toString();
		if(TextUtils.isEmpty(keyword)){
			Utils.showToast(R.string.common_input_searchcontent);
		} else {
			pageIndex = 0;
			loadingDialog.show();
			requestList();
		}
	}
	
	final void requestList() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the current page and then advances: a fresh search sends index 0 and leaves 1, so
		// hasMore is false; each load-more sends the next index and sets hasMore true.
		params.put("index", pageIndex++ + "");
		// Page size is sent as the literal "10", the same number as pageSize.
		params.put("count", "10");
		params.put("docid", UserPrefs.getUserId() + "");
		params.put("title", keyword);
		hasMore = pageIndex > 1 ? true : false;
		HttpHelper.sendPost("http://api.clinic.example:8083/V25/Information/Info.aspx/GetDocInfoList", params, createCallback());
	}
	
	private TextCallback createCallback(){
		return new SearchKnowledgeListCallback(this);
	}
	
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new KnowledgeAdapter(this, knowledgeList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh() {
		// Only resets paging; this method sends no request, and SearchKnowledgeRefreshTask is run
		// one second later.
		pageIndex = 0;
		handler.postDelayed(new SearchKnowledgeRefreshTask(this), 1000);
	}
	
	@Override
	public void onLoadMore() {
		requestList();
		handler.postDelayed(new SearchKnowledgeLoadMoreTask(this), 2000);
	}
	
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Subtract one because the XListView header row sits at position 0.
		KnowledgeItemInfo info = knowledgeList.get(position - 1);
		Intent intent = new Intent(this,ArticleActivity.class);
		// The detail path is used both as the article address and as the share link.
		intent.putExtra("articleURL", info.getDetailpath());
		intent.putExtra("share_picpath", info.getPicpath());
		intent.putExtra("share_title", info.getTitle());
		intent.putExtra("share_link", info.getDetailpath());
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			search();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
