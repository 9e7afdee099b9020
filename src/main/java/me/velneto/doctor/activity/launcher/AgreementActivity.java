/*
 * Shows a web document in a WebView. It reads a URL and a title from the launching intent and sets
 * the title. It then configures the WebView with JavaScript and its own view and chrome clients,
 * and posts a load runnable to its handler only when the URL is not empty. The screen is also
 * reported to the analytics agent on resume and on pause.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleWebViewClient;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.util.ViewUtils;

/**
 * 加载网页文档
 */
public class AgreementActivity extends BaseActivity {

    private static final String LOG_TAG = "AgreementActivity";

    /**
     * 文档的url
     */
    String webUrl;
    /**
     * 标题名称
     */
    private String titleName;
    /**
     * 打开url的对话框
     */
    Dialog loadingDialog;
    WebView webView;

    WebSettings webSettings;
    private View contentView;

    /**
     * 消息处理Handler
     */
    private Handler handler = new AgreementHandler(this);


    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen as shown to the analytics agent; this pairs with the report made in
        // onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so that initViews can look the WebView up inside this root view.
        contentView = View.inflate(this, R.layout.activity_article, null);
        setContentView(contentView);

        // Must run before loadArticle, which uses title_name and webView set up here.
        initViews();

        // 加载文档
        loadArticle();
    }

    /**
     * 加载文档
     */
    private void loadArticle() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        titleName = intent.getStringExtra("titleName");
        title_name.setText(titleName);

        // The clients and JavaScript are set before the load is posted, so the first page already
        // uses them.
        initWebView();

        // 在WebView中加载html文档
        if (!TextUtils.isEmpty(webUrl))
            handler.post(new AgreementLoadRunnable(this));

    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 获取设置，设置支持JS
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new ArticleWebViewClient(this));
        webView.setWebChromeClient(new AgreementChromeClient(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initTitle();
        webView = (WebView) getView(contentView, R.id.aa_webview);
        loadingDialog = ViewUtils.createLoadingDialog(this);

    }

}
