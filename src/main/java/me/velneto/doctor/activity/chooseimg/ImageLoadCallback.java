/*
 * Hook that receives a decoded bitmap together with the view it is meant for.
 */
package me.velneto.doctor.activity.chooseimg;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 回调接口
 */
public interface ImageLoadCallback {
	
	void onImageLoaded(ImageView v, Bitmap bitMap);
}
