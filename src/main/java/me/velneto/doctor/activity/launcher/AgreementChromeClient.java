/*
 * Hides the agreement screen's loading dialog once the web view reports its page fully loaded at
 * 100; any lower progress value leaves the dialog showing.
 */
package me.velneto.doctor.activity.launcher;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient for AgreementActivity.
 */
class AgreementChromeClient extends WebChromeClient {

    final AgreementActivity activity;

    AgreementChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Page fully loaded
        if (newProgress == 100) {
            activity.loadingDialog.dismiss();
        }
    }
}
