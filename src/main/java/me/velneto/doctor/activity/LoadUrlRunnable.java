/*
 * Deferred page load posted from ArticleActivity.initData: shows the shared progress dialog, then
 * starts loading the article URL.
 */
package me.velneto.doctor.activity;

class LoadUrlRunnable implements Runnable {
    final ArticleActivity activity;
    final String url;

    LoadUrlRunnable(ArticleActivity articleActivity, String articleUrl) {
        this.activity = articleActivity;
        this.url = articleUrl;
    }

    @Override
    public void run() {
        activity.progressDialog.show();
        activity.webView.loadUrl(url);
    }
}
