/*
 * Shows a paged list of KnowledgeItemInfo entries from the myFavorInfo endpoint and opens
 * ArticleActivity when a row is tapped. loadData posts the page index and docid;
 * CollectKnowledgeCallback fills items and calls showList. onRefresh and onLoadMore drive further
 * pages, with delayed tasks that load and then stop the animations. The fragment listens on
 * EventBus from onCreate to onDestroy, so a KnowledgeItemInfo event sent back from the article is
 * copied into the row that was tapped. initView has to run before loadData, because loadData reads
 * the userInfo loaded there.
 */
package me.velneto.doctor.home;

import android.annotation.SuppressLint;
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

import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.adapter.KnowledgeAdapter;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 收藏资讯
 */
@SuppressLint("ValidFragment")
public class CollectKnowledgeFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

	XListView listView;
	/**
	 * Set by the callback once a first page with entries arrives; initData then only shows items
	 * again.
	 */
	boolean loaded;
	ArrayList<KnowledgeItemInfo> items = new ArrayList<KnowledgeItemInfo>();
	private KnowledgeAdapter adapter;

	private Dialog loadingDialog;
	private UserInfo userInfo;
	private int pageIndex = 0;
	private final int pageSize = 10;
	/**
	 * True when the last request asked for a page after the first; the callback then appends
	 * instead of replacing.
	 */
	boolean hasMore = false;
	private int clickedPosition;// 被点击的条目的位置

	private Handler handler = new Handler();
	private int type;

	public CollectKnowledgeFragment(int type) {
		super();
		this.type = type;
	}

	public static CollectKnowledgeFragment newInstance(int type) {
		return new CollectKnowledgeFragment(type);
	}

	// 收藏状态的变化由 ArticleActivity 经 EventBus 传回，打开文章期间也要接收
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(mContext, R.layout.fragment_collect_inform, null);
		return view;
	}

	@Override
	protected void initView() {
		listView = (XListView) getView(R.id.inform_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		loadingDialog = ViewUtils.createLoadingDialog(mContext);
		userInfo = PersistentStore.loadUserInfo();
	}

	@Override
	protected void initData() {
		// When the view is recreated and loaded is set, items and the kept adapter are reused, and
		// no request is sent, so pageIndex does not advance.
		if (!loaded) {
			loadData();
		} else {
			showList();
		}
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The index sent is the value before the increment. The first call sends 0 and leaves
		// pageIndex at 1 with hasMore false; the next call sends 1 and sets hasMore true.
		map.put("index", pageIndex++ + "");
		map.put("count", "10");
		// userInfo is read from initView, so this line needs initView to have run already.
		map.put("docid", userInfo.getDocid() + "");
		hasMore = pageIndex > 1;
		String url = "http://api.clinic.example:8083/V25/Community/Community.aspx/myFavorInfo";
		HttpHelper.sendPostWithDialog(url, map, createCallback(), loadingDialog);
	}

	private TextCallback createCallback() {
		return new CollectKnowledgeCallback(this);
	}

	/**
	 * 显示数据列表
	 */
	final void showList() {
		// The adapter is built once over items and kept, so it outlives a recreated view.
		if (adapter == null) {
			adapter = new KnowledgeAdapter(mContext, items);
		}
		// The adapter is attached only to a list that has none (also after the view is recreated),
		// so a further page keeps the list's position.
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// pageIndex goes back to 0 at once, but the load runs only after one second and the stop
		// after two. The first page then replaces items.
		pageIndex = 0;
		handler.postDelayed(new CollectKnowledgeLoadTask(this), 1000);
		handler.postDelayed(new CollectKnowledgeStopTask(this), 2000);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		loadData();
		// The stop task ends the footer animation after two seconds whatever the reply was.
		handler.postDelayed(new CollectKnowledgeStopTask(this), 2000);
	}

	/**
	 * 停止刷新
	 */
	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 收藏资讯点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Row positions run one ahead of items, so row 1 is items[0]; any position that then falls
		// outside items is ignored.
		position = position - 1;
		if (position < 0 || position >= items.size()) {
			return;
		}
		KnowledgeItemInfo knowledge = items.get(position);
		Intent intent = new Intent(mContext, ArticleActivity.class);
		// The item id is put into the article URL as listid and is also passed as its own extra.
		intent.putExtra("articleURL", "http://api.clinic.example:8083/V2/KBList/KBDocListDetailApi.aspx/GetKBDocListDetail?listid=" + knowledge.getId());
		intent.putExtra("listid", knowledge.getId());
		intent.putExtra("opt", knowledge.getOpt());
		intent.putExtra("share_picpath", knowledge.getPicpath());
		intent.putExtra("share_title",knowledge.getTitle());
		intent.putExtra("share_link",knowledge.getDetailpath());
		// The row is saved so that a later EventBus event about this article can be applied to it.
		clickedPosition = position;
		mContext.startActivity(intent);
	}

	// 对ARTICLE的收藏刷新
	public void onEventMainThread(KnowledgeItemInfo knowledge) {
		// 只对此处进行响应
		// Only when the saved row still holds the article of the event.
		if (knowledge.getClassid() == 1 && clickedPosition < items.size() && items.get(clickedPosition).getId() == knowledge.getId()) {
			// Only opt is copied; the row's other fields stay as they were loaded.
			items.get(clickedPosition).setOpt(knowledge.getOpt());
			adapter.notifyDataSetChanged();
		}
	}

}
