/*
 * Callback that only shows the decoded bitmap in the given view and caches nothing.
 */
package me.velneto.doctor.activity.chooseimg;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PreviewImageCallback implements ImageLoadCallback{
	final ImgsUI ui;

	PreviewImageCallback(ImgsUI ui) {
		this.ui = ui;
	}

	@Override
	public void onImageLoaded(ImageView v, Bitmap bitMap) {
		v.setImageBitmap(bitMap);
	}
}
