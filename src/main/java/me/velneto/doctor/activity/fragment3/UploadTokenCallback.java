/*
 * Handles the reply to the upload-token request. The "Code" field is read as the token and passed
 * to uploadAllImages. A failure only closes the loading dialog that requestUploadToken opened.
 */
package me.velneto.doctor.activity.fragment3;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;

class UploadTokenCallback implements TextCallback {
	final WriteArticleActivity activity;
	
	UploadTokenCallback(WriteArticleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		String uploadToken = JsonHelper.getJsonRawField(data, "Code", String.class);
		activity.uploadAllImages(uploadToken);
	}

	@Override
	public void onFailure(String data) {
		activity.loadingDialog.dismiss();
	}
}
