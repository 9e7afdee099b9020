/*
 * Watches the article WebView's load progress and closes the dialog that LoadUrlRunnable opened
 * once progress reaches 100; lower values are ignored.
 */
package me.velneto.doctor.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final ArticleActivity activity;

    ProgressWebChromeClient(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 网页加载进度100时，关闭ProgressDialog
        if (newProgress == 100) {
            activity.progressDialog.dismiss();
        }
    }
}
