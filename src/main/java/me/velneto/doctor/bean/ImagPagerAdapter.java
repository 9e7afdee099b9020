/*
 * Makes one full-size ZoomImageView for each picture URL when the pager asks for that page, and
 * starts loading the URL. The view is removed when the pager drops the page. The page view is
 * itself the key object, so isViewFromObject is an identity check.
 */
package me.velneto.doctor.bean;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.velneto.doctor.widget.ZoomImageView;

/**
 * One ZoomImageView page per picture URL for ImagPagerUtil.
 */
final class ImagPagerAdapter extends PagerAdapter {
    final List<String> pictures;

    ImagPagerAdapter(List<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView imageView = new ZoomImageView(container.getContext());
        // The view is added empty, and stays empty until the load finishes.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // loadImage only decodes and does not bind to a view, so ZoomImageLoadingListener is what
        // puts the bitmap on this page.
        ImageLoader.getInstance().loadImage(pictures.get(position), new ZoomImageLoadingListener(imageView));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
