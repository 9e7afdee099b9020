/*
 * Shows a paged list of money records from the moneyRecord endpoint, where each record is a group
 * with its own nested list of tally rows. requestList sends pageIndex and the page size, and
 * GoldDetailCallback parses the reply into items and calls refreshAdapter. Pull-down and pull-up
 * gestures on the XListView call onRefresh and onLoadMore. The callback reads pageIndex and
 * hasMore as shared state: hasMore decides whether the reply is appended to items or replaces
 * them, and a failed request takes pageIndex back by one. Each group row binds its own
 * TallyAdapter for its nested list.
 */
package me.velneto.doctor.activity.mine.gold;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.GoldDetail;
import me.velneto.doctor.bean.GoldDetail.TallyEntity;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.MyListView;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 我的金库-明细
 */
public class GoldDetailActivity extends BaseActivity implements XListView.OnXListViewListener {

	XListView listView;
	/**
	 * True when the last request asked for a page after the first; the callback then appends the
	 * reply instead of replacing items.
	 */
	boolean hasMore;

	/**
	 * Zero-based page to request next; it is advanced each time a request is built, and taken
	 * back when that request fails.
	 */
	int pageIndex = 0;
	private final int pageSize = 10;
	/**
	 * The adapter is built over this same list, so the callback's changes show once refreshAdapter
	 * notifies it.
	 */
	List<GoldDetail> items = new ArrayList<GoldDetail>();
	private GoldDetailAdapter adapter;
	private Handler handler = new Handler();
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_xlistview);
		initViews();
		initData();
	}

	private void initViews() {
		initTitle();
		title_name.setText(R.string.my_gold_text3);
		listView = (XListView) getView(R.id.xlist);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setFooterDividersEnabled(false);
		loadingDialog = ViewUtils.createLoadingDialog(this);
	}

	private void initData() {
		requestList();
	}

	private void requestList() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The page sent is the value before the increment. Sending 0 leaves pageIndex at 1 and
		// hasMore false; sending 1 leaves pageIndex at 2 and hasMore true.
		map.put("pageIndex", pageIndex++ + "");
		map.put("pageSize", pageSize + "");
		hasMore = pageIndex > 1;
		String url = "http://api.clinic.example/AppService/doctorAccountController/moneyRecord";
		HttpHelper.sendPostWithDialog(url, map, createCallback(), loadingDialog);
	}

	private TextCallback createCallback() {
		return new GoldDetailCallback(this);
	}

	final void refreshAdapter() {
		// The first call creates the adapter and attaches it; later calls only notify, because the
		// adapter already reads items.
		if (adapter == null) {
			adapter = new GoldDetailAdapter(this, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Starting again from page 0 makes hasMore false, so the callback clears items before it
		// adds the reply.
		pageIndex = 0;
		requestList();
		// After two seconds the header and footer animations stop whatever the reply was,
		// including an empty data field, whose path never calls stopRefresh.
		handler.postDelayed(new GoldRefreshStopTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		// There is no reset here: the request uses the pageIndex left by the previous request,
		// which is the next page.
		requestList();
		handler.postDelayed(new GoldLoadMoreStopTask(this), 2000);
	}

	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	class GoldDetailAdapter extends CommonBaseAdapter<GoldDetail> {

		public GoldDetailAdapter(Context context, List<GoldDetail> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GoldDetailViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_gold_detail, null);
				viewHolder = new GoldDetailViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoldDetailViewHolder) convertView.getTag();
			}
			GoldDetail gold = mList.get(position);
			viewHolder.dateText.setText(gold.getDate());
			// Only the text before the first '/' of the date goes into the title; a date without
			// '/' is used whole.
			String text = String.format(getString(R.string.my_gold_text10), gold.getDate().split("/")[0]);
			viewHolder.titleText.setText(text);
			List<TallyEntity> tally = gold.getTally();
			if (Utils.isListNotEmpty(tally)) {
				// A new TallyAdapter is bound each time a row is bound, because a recycled row may
				// still show another group's entries.
				TallyAdapter adapter = new TallyAdapter(mContext, tally);
				viewHolder.tallyList.setAdapter(adapter);
				viewHolder.tallyList.setVisibility(View.VISIBLE);
			} else {
				// When Utils.isListNotEmpty rejects the tally list, the nested list is hidden, so
				// a recycled row does not keep the previous group's entries.
				viewHolder.tallyList.setVisibility(View.GONE);
			}
			return convertView;
		}

		class GoldDetailViewHolder {
			TextView dateText;
			TextView titleText;
			MyListView tallyList;

			public GoldDetailViewHolder(View convertView) {
				dateText = (TextView) getViewById(convertView, R.id.igd_tv_time1);
				titleText = (TextView) getViewById(convertView, R.id.igd_tv_time2);
				tallyList = (MyListView) getViewById(convertView, R.id.igd_lv);
			}
		}
	}

	class TallyAdapter extends CommonBaseAdapter<TallyEntity> {

		public TallyAdapter(Context context, List<TallyEntity> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TallyViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_gold_details, null);
				viewHolder = new TallyViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TallyViewHolder) convertView.getTag();
			}
			TallyEntity tally = mList.get(position);
			long date = tally.getCreatedate();
			// The creation time is in milliseconds. Formatting it as MM-dd HH:mm and splitting on
			// the space puts the day part in dateText and the clock part in timeText.
			String text = TimeUtils.formatDate(new Date(date), "MM-dd HH:mm");
			String[] split = text.split(" ");
			viewHolder.dateText.setText(split[0]);
			viewHolder.timeText.setText(split[1]);
			// The keywords below are tried in order, so a title that holds two of them gets the
			// icon and character of the first.
			String title = tally.getTitle();
			// Titles that match none of these words get the layout's plain blue icon.
			if (title.contains("签约")) {
				viewHolder.iconView.setBackgroundResource(R.drawable.mygold_bg_yellow);
				viewHolder.iconView.setText("签");
			} else if (title.contains("打赏")) {
				viewHolder.iconView.setBackgroundResource(R.drawable.mygold_bg_orange);
				viewHolder.iconView.setText("赏");
			} else if (title.contains("充值")) {
				viewHolder.iconView.setBackgroundResource(R.drawable.mygold_bg_blue);
				viewHolder.iconView.setText("充");
			} else if (title.contains("预约")) {
				viewHolder.iconView.setBackgroundResource(R.drawable.mygold_bg_blue);
				viewHolder.iconView.setText("预");
			} else {
				viewHolder.iconView.setBackgroundResource(R.drawable.mygold_bg_blue);
				viewHolder.iconView.setText("");
			}
			viewHolder.titleText.setText(title);
			double money = tally.getValue();
			// %s prints a double in its Double.toString form, so an amount of 5 shows as 5.0.
			viewHolder.moneyText.setText(String.format("%s", money));
			// Only amounts above zero get blue_text; zero and negative amounts get color_quit.
			viewHolder.moneyText.setTextColor(money > 0 ? getResources().getColor(R.color.blue_text) : getResources().getColor(R.color.color_quit));
			return convertView;
		}

		class TallyViewHolder {
			TextView dateText, timeText, titleText, moneyText, iconView;

			public TallyViewHolder(View convertView) {
				dateText = (TextView) getViewById(convertView, R.id.igds_tv_time);
				timeText = (TextView) getViewById(convertView, R.id.igds_tv_time1);
				iconView = (TextView) getViewById(convertView, R.id.igds_tv_icon);
				titleText = (TextView) getViewById(convertView, R.id.igds_tv_title);
				moneyText = (TextView) getViewById(convertView, R.id.igds_tv_money);
			}
		}
	}

}
