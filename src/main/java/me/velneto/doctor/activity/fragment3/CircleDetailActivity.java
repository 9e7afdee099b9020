/*
 * Shows one circle's icon, name and brief above a paged list of its articles, and handles joining
 * or leaving the circle, liking articles and opening an article. loadData reads the circle and the
 * join flag from the launching intent, sets up the header and bottom bar, and requests the first
 * page. loadArticles advances pageIndex and passes the reply to CircleListCallback, and
 * showArticles builds the adapter once and then only notifies it. The activity is registered with
 * EventBus from onCreate to onDestroy, so ArticleItemInfo events can update one row's like state
 * or reload the list from page 0.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.ArticleAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.callback.ViewClickListener;
import me.velneto.doctor.util.BitmapHelper;
import me.velneto.doctor.util.DeviceInfo;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

public class CircleDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewClickListener, XListView.OnXListViewListener {

    ImageView buttonImage;
    TextView descView;
    TextView nameView;
    ImageView headerImage;
    View bottomLayout;
    ImageView bottomIcon;
    TextView bottomText;

    XListView listView;

    Dialog loadingDialog;

    CircleItemInfo circleInfo;

    int pendingPosition = -1;
    /**
     * Set from the "flag" extra: 0 shows the join icon and text, 1 the leave ones, and joinCircle
     * sends optType "1" only for 0.
     */
    int flag = -1;

    ArrayList<ArticleItemInfo> articles;
    private ArticleAdapter adapter;

    private int pageIndex = 0;
    private final int pageSize = 10;

    ImageView writeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        // Registration comes before any request, and onDestroy unregisters it, so posted events
        // stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        initTitle();
        title_name.setText(R.string.fragment3_text10);
        headerImage = (ImageView) getView(R.id.ic_iv_header);
        nameView = (TextView) getView(R.id.ic_tv_name);
        descView = (TextView) getView(R.id.ic_tv_des);
        buttonImage = (ImageView) getView(R.id.ic_iv_button);
        bottomLayout = getView(R.id.ic_ll_bottom);
        bottomIcon = (ImageView) getView(R.id.ic_bottom_iv);
        bottomText = (TextView) getView(R.id.ic_bottom_tv);
        writeView = (ImageView) getView(R.id.acd_iv_write);

        listView = (XListView) getView(R.id.xlist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);

        loadingDialog = ViewUtils.createLoadingDialog(this);
        Utils.setEmptyView(this, listView, 1);

        writeView.setOnClickListener(new WriteArticleClickListener(this));
        listView.setOnScrollListener(new ScrollAlphaListener(this));
    }

    private void loadData() {
        circleInfo = (CircleItemInfo) getIntent().getSerializableExtra("circleItemInfo");
        flag = getIntent().getIntExtra("flag", -1);

        // circleInfo is dereferenced at once, so the intent must carry a non-null
        // "circleItemInfo".
        nameView.setText(circleInfo.getName());
        descView.setText(circleInfo.getBrief());
        // Flags other than 0 and 1 leave the bottom bar as the layout defines it.
        if (flag == 0) {
            bottomIcon.setImageResource(R.drawable.ic_plus);
            bottomText.setText(R.string.fragment3_text5);
        } else if (flag == 1) {
            bottomIcon.setImageResource(R.drawable.ic_reduce);
            bottomText.setText(R.string.fragment3_text6);
        }
        buttonImage.setOnClickListener(new SortToggleListener(this));

        bottomLayout.setOnClickListener(new JoinToggleListener(this));
        // headerLoadingListener is already set here, because the instance initializer assigns it
        // during construction.
        ImageLoader.getInstance().displayImage(circleInfo.getIcon(), headerImage, options, headerLoadingListener);
        articles = new ArrayList<>();
        // The dialog is shown here because loadArticles uses sendPost, which takes no dialog.
        loadingDialog.show();
        loadArticles();
    }

    // true when the requested page is not the first one
    boolean hasMore = false;

    final void loadArticles() {
        HashMap<String, String> params = new HashMap<>();
        // The post-increment sends the current index: the first call sends 0 and leaves pageIndex
        // at 1, so hasMore is false, and every later call gives true.
        params.put("index", pageIndex++ + "");
        params.put("count", pageSize + "");
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("communityid", circleInfo.getId() + "");
        hasMore = pageIndex > 1;
        HttpHelper.sendPost("http://api.example:8083/V25/Community/Community.aspx/Notes", params, createArticlesCallback());
    }

    private TextCallback createArticlesCallback() {
        return new CircleListCallback(this);
    }

    final void showArticles() {
        if (adapter == null) {
            adapter = new ArticleAdapter(this, articles);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler();

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // pageIndex is reset first, so the delayed CircleDetailRefreshRunnable starts from page 0.
        handler.postDelayed(new CircleDetailRefreshRunnable(this), 1000);
    }

    @Override
    public void onLoadMore() {
        loadArticles();
        // CircleDetailStopRefreshRunnable is posted two seconds after the request is sent, however
        // long the reply takes.
        handler.postDelayed(new CircleDetailStopRefreshRunnable(this), 2000);
    }

    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's header row takes position 0
        if (position < 1 || position > articles.size()) {
            // Positions past the last article, such as a footer row, are ignored as well; with 10
            // articles only positions 1 to 10 open one.
            return;
        }
        ArticleItemInfo itemInfo = articles.get(position - 1);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("articleItemInfo", itemInfo);
        // The extras pass the zero-based article index and status 2. onEventMainThread treats an
        // event with status 2 as carrying such an index in its id.
        intent.putExtra("position", position - 1);
        intent.putExtra("status", 2);
        startActivity(intent);
    }

    {
        // Instance initializers run at construction, before onCreate, so the listener exists when
        // loadData hands it to the image loader. The field declared below has no initializer, so
        // it keeps this value.
        headerLoadingListener = new RoundedImageLoadingListener();
    }

    class RoundedImageLoadingListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader left it. Otherwise the corners are
            // rounded with a 12 dp radius (36 pixels at 3 pixels per dp), and the rounded copy
            // replaces the image.
            if (loadedImage != null) {
                loadedImage = BitmapHelper.roundCorners(loadedImage, Utils.dpToPx(CircleDetailActivity.this, 12.0F));
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(loadedImage);
            }
        }
    }

    ImageLoadingListener headerLoadingListener;

    final void joinCircle() {
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("communityid", circleInfo.getId() + "");
        // A flag of 0 sends "1"; any other flag, including the default -1, sends "2".
        params.put("optType", flag == 0 ? "1" : "2");

        HttpHelper.sendPostWithDialog("http://api.example:8083/V25/Community/Community.aspx/OperateCommunity", params, createJoinCallback(), loadingDialog);
    }

    private TextCallback createJoinCallback() {
        return new JoinResultCallback(this);
    }

    final void showMsgDialog() {
        Dialog dialog = new Dialog(this, R.style.common_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.dialog_msg, null);
        TextView msg = (TextView) Utils.findView(view, R.id.dm_tv_msg);
        Button cancel = (Button) Utils.findView(view, R.id.dm_btn_cancel);
        Button confirm = (Button) Utils.findView(view, R.id.dm_btn_confirm);

        msg.setText(R.string.fragment3_text9);

        cancel.setOnClickListener(new DismissDialogListener(this, dialog));
        confirm.setOnClickListener(new DialogDismissAndJoinListener(this, dialog));

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The integer division truncates before Math.round sees the value. A 1080-pixel-wide
        // screen gives 5400 / 7 = 771, and the height is 771 * 9 / 14 = 495.
        int width = Math.round(DeviceInfo.getScreenSize(this).x * 5 / 7);
        lp.width = width;
        lp.height = Math.round(width * 9 / 14);
        window.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // The position here comes from the adapter and indexes articles directly, with no header
        // offset.
        ArticleItemInfo info = articles.get(position);
        // A dianzan of 1 sends "3"; any other value sends "1".
        String optType = info.getDianzan() == 1 ? "3" : "1";
        operateArticle(info.getId() + "", optType, position, view);
    }

    private void operateArticle(String noteId, String optType, int position, View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("noteid", noteId);
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("optType", optType);

        HttpHelper.sendPostWithDialog("http://api.example:8083/V25/Community/Community.aspx/OperateNote", params, createLikeCallback(position, optType, view), loadingDialog);
    }

    private TextCallback createLikeCallback(int position, String optType, View view) {
        return new LikeUpdateCallback(this, position, optType, view);
    }

    public void onEventMainThread(ArticleItemInfo info) {
        // The event's id is used as an index into articles, not as an article id. Status 2 copies
        // the like state and count into that row and redraws the list.
        if (info.getStatus() == 2) {
            articles.get(info.getId()).setDianzan(info.getDianzan());
            articles.get(info.getId()).setHotnum(info.getHotnum());
            adapter.notifyDataSetChanged();
        } else if (info.getStatus() == 3) {
            pageIndex = 0;
            loadArticles();
        }
    }
}
