/*
 * Sets the delivered bitmap on the ZoomImageView given at construction. It ignores the view
 * argument that the loader passes.
 */
package me.velneto.doctor.bean;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import me.velneto.doctor.widget.ZoomImageView;

/**
 * Hands a loaded picture to its ZoomImageView page.
 */
final class ZoomImageLoadingListener extends SimpleImageLoadingListener {
    final ZoomImageView imageView;

    ZoomImageLoadingListener(ZoomImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the page blank. Other loading events keep the empty handlers of
        // SimpleImageLoadingListener.
        if (loadedImage != null) {
            imageView.setImageBitmap(loadedImage);
        }
    }
}
