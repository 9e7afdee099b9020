/*
 * Runnable that, when run, shows the activity's loading dialog and then starts loading the
 * activity's webUrl into its web view.
 */
package me.velneto.doctor.activity.launcher;

/**
 * 展示协议Runnable
 *
 */
class AgreementLoadRunnable implements Runnable {
	
	final AgreementActivity activity;
	
	AgreementLoadRunnable(AgreementActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
        activity.loadingDialog.show();
        activity.webView.loadUrl(activity.webUrl);
	}
	
}
