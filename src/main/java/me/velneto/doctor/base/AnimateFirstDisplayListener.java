package me.velneto.doctor.base;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its URI is shown; later displays of the same URI appear at once.
 */
final class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    /**
     * Static and never cleared, so each URI fades in only once per process. The set is
     * synchronized for callbacks from any thread.
     */
    static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add() returns false for a URI that was already seen, which skips the fade.
        if (loadedImage != null && view != null && displayedImages.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
