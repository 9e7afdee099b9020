/*
 * Shows a paged list of pushed messages for the doctor. Users can pull to refresh, load more, tap
 * a message to read it, or long-press to delete it. Each request sends a prefixed user id, the
 * doctor's sex and region from stored user info, and the current page, then advances pageIndex.
 * The reply goes to a callback built around this activity, and the list and paging fields are
 * package-visible. Deleting goes through a confirm dialog whose positive listener is given this
 * activity and the position. deleteMessage's reply goes to a callback that also receives that
 * position.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.MessageAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.callback.ViewClickListener;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 消息中心Activity
 */
public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ViewClickListener, XListView.OnXListViewListener {
    XListView listView;
    private Dialog loadingDialog;
    private MessageAdapter adapter;
    private UserInfo userInfo;
    /**
     * The list is created once with the field, so the adapter made in updateAdapter keeps the same
     * list instance across pages and refreshes.
     */
    ArrayList<JpushMessage> messages = new ArrayList<>();
    /**
     * Sent as index and post-incremented on each request: 0 first, then 1, and so on until
     * onRefresh sets it back to 0.
     */
    int pageIndex = 0;
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initViews();
        loadData();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.message_center_text100);
        listView = (XListView) getView(R.id.message_center_xlist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        loadingDialog = ViewUtils.createLoadingDialog(this);
        userInfo = PersistentStore.loadUserInfo();
    }


    private void loadData() {
        // The dialog is shown explicitly only for this first load. Later pull requests call
        // requestMessages without this show.
        loadingDialog.show();
        requestMessages();

        // The long-press listener is attached after the first request has been sent, not in
        // initViews.
        listView.setOnItemLongClickListener(new MessageLongClickListener(this));
    }


    final void requestMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "WXYS_" + UserPrefs.getUserId());
        // These region and sex values come from the userInfo loaded in initViews, so initViews
        // must run before any request.
        params.put("sex", userInfo.getSex());
        params.put("province", userInfo.getProvincename());
        params.put("city", userInfo.getCityname());
        params.put("district", userInfo.getDistrictname());
        params.put("index", "" + pageIndex++);
        params.put("count", "" + pageSize);
        // hasMore is false for the first request after a reset and true for every later one.
        // Example: index 0 leaves pageIndex 1 and hasMore false.
        hasMore = pageIndex > 1;
        HttpHelper.sendPost("http://api.example:8082/V25/Vaccine/Index.aspx/MessageCentor", params,
                createCallback(), loadingDialog);
    }

    private TextCallback createCallback() {
        return new MessageCenterCallback(this);
    }

    final void updateAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(this, messages);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The confirm listener keeps the position and later uses it as a messages index, so it must
     * already be a data index rather than a raw list row.
     */
    public void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.common_toast);
        builder.setMessage(R.string.message_center_text1);
        builder.setPositiveButton(R.string.common_yes, new DeleteConfirmListener(this, position));
        builder.setNegativeButton(R.string.common_no, new DialogCancelListener(this));
        builder.create().show();
    }

    final void deleteMessage(int position) {

        // The network check runs before the request is built, so an offline tap shows a toast and
        // leaves the list unchanged.
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.common_network);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The chosen message's id and alias both go to the server. position must be within
        // messages, or get throws.
        params.put("mid", "" + messages.get(position).getMid());
        params.put("alias", messages.get(position).getAlias());
        HttpHelper.sendPost("http://api.example:8082/V2/sysinfo/sysinfoApi.aspx/DelUserMessage", params,
                createDeleteCallback(position), loadingDialog);
    }

    private TextCallback createDeleteCallback(int position) {
        // The position is passed on so the reply handler knows which row the delete was for.
        return new MessageDeleteCallback(this, position);
    }

    boolean hasMore = false;

    private Handler handler = new Handler();

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // The page resets at once, and the reload task fires one second later.
        handler.postDelayed(new MessageReloadTask(this), 1000);

    }

    @Override
    public void onLoadMore() {
        requestMessages();
        // The finish task runs on a fixed two-second delay, whenever the reply actually arrives.
        handler.postDelayed(new MessageFinishRefreshTask(this), 2000);
    }

    final void stopLoading() {
        listView.stopRefresh();// 停止刷新
        listView.stopLoadMore();// 停止加载更多
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted because the list's position counts one leading row before the data.
        JpushMessage message = messages.get(position - 1);
        JpushMessage unmarked = JsonHelper.parseObject(JsonHelper.toJson(message), JpushMessage.class);// 标记已读前的副本，详情据此上报已读
        // The message in the list is marked read and this row's badge is hidden directly, without
        // notifying the adapter.
        message.setIsread("read");
        view.findViewById(R.id.im_iv_read).setVisibility(View.GONE);

        Intent i = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
        // Passing the message through putExtra requires JpushMessage to be Serializable or
        // Parcelable.
        i.putExtra("JpushMessage", unmarked);
        startActivity(i);

    }

    /**
     * The adapter sends clicks on row subviews here through setListener, and this method ignores
     * them.
     */
    @Override
    public void onItemViewClick(View view, int position) {

    }
}
