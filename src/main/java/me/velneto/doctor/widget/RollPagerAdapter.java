/*
 * Builds each banner page as a new center-cropped ImageView and adds it to the container; the
 * shared ImageLoader displays its image from the pager's imageUrls, and destroy removes that view
 * again.
 */
package me.velneto.doctor.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One ImageView per banner URL, loaded through Universal Image Loader.
 */
class RollPagerAdapter extends PagerAdapter {
    final RollViewPager pager;

    RollPagerAdapter(RollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // Read from pageCount, which setImageUrlList sets from the URL list's size.
        return pager.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(pager.imageUrls.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is enough.
        return view == object;
    }
}
