package me.velneto.doctor.activity.fragment3;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.DataModel;
import me.velneto.doctor.callback.TextCallback;

/**
 * On success, clears the shared photo selection, posts an event, and closes the screen; on failure,
 * closes the loading dialog.
 */
class PublishArticleCallback implements TextCallback {
	final WriteArticleActivity activity;
	
	PublishArticleCallback(WriteArticleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String data) {
		activity.loadingDialog.dismiss();
		DataModel.getInstance().getmCurrentPhotoList().clear();
		ArticleItemInfo aii = new ArticleItemInfo();
		// Status 3 on the posted ArticleItemInfo tells event subscribers that a new article was
		// published.
		aii.setStatus(3);
		EventBus.getDefault().post(aii);
		activity.finish();
	}

	@Override
	public void onFailure(String data) {
		activity.loadingDialog.dismiss();
	}
}
