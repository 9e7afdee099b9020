/*
 * Shows a paged list of ArticleItemInfo entries from the myFavorNote endpoint and opens
 * ArticleDetailActivity when a row is tapped. It also flips a row's dianzan through the adapter's
 * item-view click. loadData and CollectPostCallback share pageIndex, hasMore and items, and
 * onRefresh and onLoadMore drive later pages. A click on a row's dianzan sends an OperateNote
 * request; when it succeeds, PostLikeCallback updates the item and the clicked row's views.
 * initView has to run before loadData, because loadData reads the userInfo loaded there.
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

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment3.ArticleDetailActivity;
import me.velneto.doctor.adapter.ArticleAdapter;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.callback.ViewClickListener;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 收藏帖子
 */
@SuppressLint("ValidFragment")
public class CollectPostFragment extends BaseFragment implements AdapterView.OnItemClickListener, ViewClickListener, XListView.OnXListViewListener {

	XListView listView;
	ArrayList<ArticleItemInfo> items;
	private ArticleAdapter adapter;

	private Dialog loadingDialog;
	private UserInfo userInfo;
	private int pageIndex = 0;
	private final int pageSize = 10;
	/**
	 * True when the last request asked for a page after the first; the callback then appends
	 * instead of replacing.
	 */
	boolean hasMore = false;

	private Handler handler = new Handler();
	private int type;

	/**
	 * This constructor leaves type at 0; newInstance uses the other constructor.
	 */
	public CollectPostFragment() {
	}

	public CollectPostFragment(int type) {
		super();
		this.type = type;
	}

	public static CollectPostFragment newInstance(int type) {
		return new CollectPostFragment(type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(mContext, R.layout.fragment_collect_post, null);
		return view;
	}

	@Override
	protected void initView() {
		listView = (XListView) getView(R.id.post_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);
		loadingDialog = ViewUtils.createLoadingDialog(mContext);
		userInfo = PersistentStore.loadUserInfo();
	}

	@Override
	public void initData() {
		// Each call starts with a new, empty items list before it requests a page.
		items = new ArrayList<ArticleItemInfo>();
		loadData();
	}

	final void loadData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The index sent is the value before the increment. Sending 0 leaves pageIndex at 1 with
		// hasMore false; sending 1 leaves it at 2 with hasMore true.
		map.put("index", pageIndex++ + "");
		map.put("count", "10");
		map.put("docid", userInfo.getDocid() + "");
		hasMore = pageIndex > 1;
		String url = "http://api.clinic.example:8083/V25/Community/Community.aspx/myFavorNote";
		HttpHelper.sendPostWithDialog(url, map, createCallback(), loadingDialog);
	}

	private TextCallback createCallback() {
		return new CollectPostCallback(this);
	}

	final void showList() {
		// The adapter and its listener are set once; later pages only notify it.
		if (adapter == null) {
			adapter = new ArticleAdapter(mContext, items);
			adapter.setListener(this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// pageIndex is reset at once, the load runs after one second and the stop after two, so
		// the first page replaces items.
		pageIndex = 0;
		handler.postDelayed(new CollectPostLoadTask(this), 1000);
		handler.postDelayed(new CollectPostStopTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		loadData();
		// The footer animation stops after two seconds whatever the reply was.
		handler.postDelayed(new CollectPostStopTask(this), 2000);
	}

	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// 跳转到帖子详情
		position = position - 1;
		// Row positions run one ahead of items, so row 1 is items[0]; any position that then falls
		// outside items is ignored.
		if (position < 0 || position >= items.size()) {
			return;
		}
		ArticleItemInfo articleItemInfo = items.get(position);
		Intent intent = new Intent(mContext, ArticleDetailActivity.class);
		intent.putExtra("articleItemInfo", articleItemInfo);
		// The index within items, not the row position, is passed on.
		intent.putExtra("position", position);
		mContext.startActivity(intent);
	}

	@Override
	public void onItemViewClick(View view, int position) {
		// 点击点赞按钮后做的事情
		ArticleItemInfo item = items.get(position);
		String optType;
		// A dianzan of 1 sends optType 3, and any other value sends 1. PostLikeCallback treats 1
		// as set, so an item with dianzan 1 and hotnum 5 ends with dianzan 0 and hotnum 4 on
		// success.
		if (item.getDianzan() == 1) {
			optType = "3";
		} else {
			optType = "1";
		}
		sendLike("" + item.getId(), optType, position, view);
	}

	private void sendLike(String id, String optType, int position, View view) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("noteid", id);
		// The docid here comes from UserPrefs, while loadData takes it from userInfo.
		map.put("docid", UserPrefs.getUserId() + "");
		map.put("optType", optType);
		String url = "http://api.clinic.example:8083/V25/Community/Community.aspx/OperateNote";
		// Sent as GET, unlike the list request; the callback keeps the position, the optType and
		// the clicked row view.
		HttpHelper.sendGetWithDialog(url, map, createLikeCallback(position, optType, view), loadingDialog);

	}

	private TextCallback createLikeCallback(int position, String likeStatus, View view) {
		return new PostLikeCallback(this, position, likeStatus, view);
	}
}
