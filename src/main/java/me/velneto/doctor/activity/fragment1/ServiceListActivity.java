/*
 * Shows a paged list of online consultations and opens OnlineConsultDetailActivity for the tapped
 * row. onCreate inflates the layout, wires the title, the search text and the XListView, and then
 * requestList posts the first page. ServiceListResponseCallback receives each reply, and
 * refreshAdapter redraws the list over the shared consults array. Pull-down resets to page 0 and
 * pull-up requests the next page; each is followed by a delayed task on the main-thread handler.
 */
package me.velneto.doctor.activity.fragment1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.ConsultAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.OnlineConsult;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.widget.xlistview.XListView;

/*
 * 在线咨询列表
 */
public class ServiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.OnXListViewListener{

	XListView listView;
	
	private TextView searchView;
	private View headerView;
	private ConsultAdapter adapter;
	ArrayList<OnlineConsult> consults;
	
	private Handler handler = new Handler();
	boolean hasMore = false;
	private int  pageIndex= 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout is kept because views are looked up inside it with
		// getView(headerView, id).
		headerView = View.inflate(this,R.layout.imagetext_message, null);
		setContentView(headerView);
		initViews();
		initData();
	}
	
	protected void initViews(){
		initTitle();
		title_name.setText(R.string.service_setting_text1);
		searchView = getView(headerView,R.id.tv_search_text);
		listView = getView(headerView,R.id.xlv_list);
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		bindListeners();
	}
	
	private void bindListeners(){
		searchView.setOnClickListener(new ServiceListSearchClickListener(this));
	}
	
	protected void initData() {
		consults = new ArrayList<OnlineConsult>();
		requestList();
	}
	
	/** 获取服务列表
	 * 
	 */
	private void requestList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Posts the current page and then advances: the first call sends 0 and sets hasMore false,
		// and later calls send 1, 2 and so on with hasMore true.
		params.put("pageIndex", String.valueOf(pageIndex++));
		params.put("pageSize", "10");
		hasMore = pageIndex > 1 ? true : false;
		HttpHelper.sendPost("http://api.clinic.example/ClinicHealth/consult/consultList",params, createCallback());
	}
	
	private TextCallback createCallback(){
		return new ServiceListResponseCallback(this);
	}
	
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new ConsultAdapter(this, consults);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// After the screen stops, the next requestList asks for page 0 again; consults is not
		// cleared here.
		pageIndex = 0;
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		pageIndex = 0;
		requestList();
		handler.postDelayed(new ServiceListRefreshTask(this), 2000);
	}
	//上拉加载更多
	@Override
	public void onLoadMore() {
		requestList();
		handler.postDelayed(new ServiceListLoadMoreTask(this), 2000);
	}
	
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header and positions past the data belong to the footer, so taps
		// on those rows are ignored.
		if (position < 1 || position > consults.size()) {
			return;
		}
		OnlineConsult info = consults.get(position - 1);
		Intent intent = new Intent(this,OnlineConsultDetailActivity.class);
		intent.putExtra("OnlineAdvisoryId", info.getId());
		startActivity(intent);
	}
}
