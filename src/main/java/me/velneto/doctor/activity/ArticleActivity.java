/*
 * Shows an article URL in a WebView with a favorite toggle and a share board. onCreate runs
 * initViews, then initData, then initListeners. initData reads the intent extras, builds the share
 * action, sets up the WebView and posts the page load. optType holds the favorite state.
 * updateCollectIcon and requestCollect read it, and FavorCallback flips it. progressDialog is
 * shared: LoadUrlRunnable shows it for the page load, ProgressWebChromeClient dismisses it, and
 * the favorite request also uses it.
 */
package me.velneto.doctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

/**
 * 类描述: 文章页面
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ArticleActivity";
    private View contentView;
    WebView webView;
    WebSettings webSettings;
    private Handler handler = new Handler();
    ProgressDialog progressDialog;
    private LinearLayout contentLayout;
    /**
     * Article id from the "listid" extra, 0 when the extra is absent; it is sent with favorite
     * requests and posted by FavorCallback.
     */
    int listId;
    private String shareLink;
    /**
     * Favorite state: null or empty means not favorited, and any other value means favorited.
     */
    String optType;
    private UMImage shareMedia;
    private String sharePicPath;
    private String shareTitle;
    private ShareBoardlistener shareBoardListener = new ShareBoardCallback(this);
    /**
     * Built only in initShare, which runs only when the network is available; the share icon is
     * hidden on the offline path.
     */
    ShareAction shareAction;
    UMShareListener shareListener = new ShareResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so getView can look up its children later.
        contentView = View.inflate(this, R.layout.activity_article, null);
        setContentView(contentView);

        // initViews must come first because initData uses webView and the title icons it
        // configures.
        initViews();
        initData();
        initListeners();
    }

    private void initListeners() {
        title_back.setOnClickListener(new FinishClickListener(this));
        title_right_iv1.setOnClickListener(this);
        title_right_iv.setOnClickListener(this);
    }

    private void initData() {
        // With no network a placeholder view replaces the page and the method returns early, so
        // initShare and initWebView are not run on this path and the share icon is hidden.
        if (!Utils.isNetworkAvailable()) {
            webView.setVisibility(View.GONE);
            title_right_iv.setVisibility(View.INVISIBLE);
            contentLayout = (LinearLayout) getView(contentView, R.id.aa_ll_content);
            contentLayout.addView(Utils.inflateView(this,R.layout.view_nonetwork));
            return;
        }

        Intent intent = getIntent();
        optType = intent.getStringExtra("opt");
        listId = intent.getIntExtra("listid",0);
        sharePicPath = intent.getStringExtra("share_picpath");
        shareTitle = intent.getStringExtra("share_title");
        shareLink = intent.getStringExtra("share_link");

        // Must follow the extra reads above, since the share text, link and picture come from
        // those fields.
        initShare();
        // A missing or zero listid hides both the favorite and share icons; for listid 42 the
        // favorite icon shows the state given by "opt". This overrides the token-based visibility
        // set in initViews.
        if (listId > 0) {
            title_right_iv1.setVisibility(View.VISIBLE);
            updateCollectIcon();
        } else {
            title_right_iv1.setVisibility(View.INVISIBLE);
            title_right_iv.setVisibility(View.INVISIBLE);
        }
        String url = intent.getStringExtra("articleURL");
        // The clients are installed before the load is posted, so the dialog shown by the load is
        // later dismissed.
        initWebView();

        if (!TextUtils.isEmpty(url)) {
            // Posting runs the load after onCreate returns; with an empty URL nothing loads and
            // the dialog is never shown.
            handler.post(new LoadUrlRunnable(this,url));
        }
    }


    /**
     * 根据是否收藏状态显示收藏图标
     */
    final void updateCollectIcon() {
        // For example, opt "favor" shows the selected icon, and a missing opt shows the unselected
        // one.
        title_right_iv1.setImageResource(TextUtils.isEmpty(optType)?R.drawable.ic_collection_unselected:R.drawable.ic_collection_selected);
    }

    /**
     * 设置自定义的用于加载URL的WebView实例
     */
    private void initWebView() {
        contentLayout = (LinearLayout) getView(contentView,R.id.aa_ll_content);
        webSettings = webView.getSettings();
        // 启用JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // 按兼容模式加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new ArticleWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is assigned in initViews on both the online and offline paths, so it is set
        // here.
        webView.destroy();
    }

    private void initViews() {
        initTitle();
        webView = (WebView) getView(contentView,R.id.aa_webview);
        // Progress dialog with an empty message, shared by the page load and the favorite request.
        progressDialog = ViewUtils.createProgressDialog(this, "");

        title_name.setVisibility(View.INVISIBLE);
        title_right_iv1.setImageResource(R.drawable.ic_not_collection);
        String token = UserPrefs.getWxToken();
        // Without a stored token the favorite icon starts hidden.
        title_right_iv1.setVisibility(TextUtils.isEmpty(token)?View.INVISIBLE:View.VISIBLE);
        title_right_iv.setImageResource(R.drawable.ic_share);
        title_right_iv.setVisibility(View.VISIBLE);
    }

    private void requestCollect() {
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("listid", listId+"");
        // Empty optType selects the favor endpoint and non-empty selects the cancel endpoint, so
        // the same click toggles the state.
        String url = "http://api.example:8083/V25/Information/Info.aspx" + (TextUtils.isEmpty(optType) ? "/FavorDocInfo" : "/CancelFavorDocInfo");
        // On success FavorCallback flips optType and the icon; nothing changes on failure.
        HttpHelper.sendPostWithDialog(url, params, createCollectCallback(), progressDialog);
    }

    private TextCallback createCollectCallback() {
        return new FavorCallback(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv1:
                requestCollect();
                break;
            case R.id.title_right_iv:
                share();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share library so share flows that return through this
        // activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
    /**
     * 分享
     */
    public void share() {
        shareAction.open();
    }

    private void initShare() {
        // The five platforms offered on the share board.
        com.umeng.socialize.bean.SHARE_MEDIA[] list = {
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                com.umeng.socialize.bean.SHARE_MEDIA.SINA,
                com.umeng.socialize.bean.SHARE_MEDIA.QQ,
                com.umeng.socialize.bean.SHARE_MEDIA.QZONE,
        };
        // Uses the picture path from the extras when given, otherwise the app's launcher icon.
        if (!TextUtils.isEmpty(sharePicPath)) {
            shareMedia = new UMImage(this, sharePicPath);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            shareMedia = new UMImage(this, bmp);
        }
        shareAction = new ShareAction(this);
        // One ShareResultListener instance serves as both listener-list entries and the callback;
        // it toasts the outcome.
        shareAction.setDisplayList(list).setShareboardclickCallback(shareBoardListener)
                .setListenerList(shareListener,shareListener)
                .setCallback(shareListener)
                .withText(shareTitle).withTitle("健康助手").withTargetUrl(shareLink).withMedia(shareMedia);
    }


}
