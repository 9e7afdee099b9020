/*
 * Callback that caches a decoded thumbnail in the folder adapter's bitmaps slot for its row, then
 * shows it in the given view.
 */
package me.velneto.doctor.activity.chooseimg;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AdapterImageCallback implements ImageLoadCallback{
	final ImgFolderAdapter adapter;
	final int pos;
	AdapterImageCallback(ImgFolderAdapter adapter,int position){
		this.adapter = adapter;
		pos = position;
	}
	@Override
	public void onImageLoaded(ImageView v, Bitmap bitmap) {
		adapter.bitmaps[pos] = bitmap;
		v.setImageBitmap(bitmap);
	}
}
