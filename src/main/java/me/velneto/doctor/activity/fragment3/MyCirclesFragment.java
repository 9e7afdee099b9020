/*
 * Shows two circle lists, the user's own circles and other circles. Both are filled by one POST
 * request whose reply MyCirclesResponseCallback parses into myCircles and otherCircles before
 * calling showCircleLists. createView must run before loadData, because the request uses the
 * loading dialog and the reply draws into the list views created there. The whole request repeats
 * whenever a CircleItemInfo event is posted on the event bus. The bottom bar opens the full circle
 * list screen.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.CircleAdapter;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.linearlv.LinearListView;

public class MyCirclesFragment extends BaseFragmentView {
    private LinearListView myList, otherList;
    private View bottomBar;

    private CircleAdapter myAdapter, otherAdapter;
    /**
     * These lists are package-visible so the response callback and the click listeners can fill
     * and read them. They stay null until loadData runs.
     */
    ArrayList<CircleItemInfo> myCircles, otherCircles;

    private Dialog loadingDialog;

    public MyCirclesFragment(Context context) {
        super(context);
        // Registers in the constructor so that onEventMainThread can reload the lists when a
        // CircleItemInfo event is posted; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.view_frag3_pager2, null);
        myList = (LinearListView) Utils.findView(view, R.id.vp2_listview1);
        otherList = (LinearListView) Utils.findView(view, R.id.vp2_listview2);
        bottomBar = Utils.findView(view, R.id.vp2_ll_bottom);
        loadingDialog = ViewUtils.createLoadingDialog(context);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        myList.setOnItemClickListener(new MyCircleItemClickListener(this));
        otherList
                .setOnItemClickListener(new OtherCircleItemClickListener(this));
        bottomBar.setOnClickListener(new OpenAllCirclesClickListener(this));
    }

    @Override
    public void loadData() {
        myCircles = new ArrayList<CircleItemInfo>();
        otherCircles = new ArrayList<CircleItemInfo>();
        // loadData must run before any reply or event arrives, since the callback clears and fills
        // these lists.
        loadCircles();
    }

    private void loadCircles() {
        HashMap<String, String> param = new HashMap<String, String>();
        // The request always asks for index 0 with count 5 for the current user id, so every
        // reload fetches the same first page.
        param.put("docid", UserPrefs.getUserId() + "");
        param.put("index", 0 + "");
        param.put("count", 5 + "");
        HttpHelper.sendPostWithDialog("http://api.clinic-app.example:8083/V25/Community/Community.aspx/myCommunities", param, createResponseCallback(), loadingDialog);
    }

    private TextCallback createResponseCallback() {
        return new MyCirclesResponseCallback(this);
    }

    final void showCircleLists() {
        // 我的圈子列表
        if (myAdapter == null) {
            myAdapter = new CircleAdapter(context, myCircles);
            // Type 1 here and type 0 below match the flag values 1 and 0 that the two click
            // listeners pass to CircleDetailActivity.
            myAdapter.setType(1);
            myAdapter.setDialog(loadingDialog);
            myList.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }

        // 其它圈子列表
        if (otherAdapter == null) {
            otherAdapter = new CircleAdapter(context, otherCircles);
            otherAdapter.setType(0);
            otherAdapter.setDialog(loadingDialog);
            otherList.setAdapter(otherAdapter);
        } else {
            otherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus calls this on the main thread for any posted CircleItemInfo. The payload is
     * ignored, and both lists are fetched again.
     */
    public void onEventMainThread(CircleItemInfo item) {
        loadCircles();
    }
}
