/*
 * WebView client for the article page whose only change from the default is to cancel loading any
 * page whose certificate check fails.
 */
package me.velneto.doctor.activity;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticleWebViewClient extends WebViewClient {
    final Activity activity;

    public ArticleWebViewClient(Activity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时取消加载
        handler.cancel();
    }
}
