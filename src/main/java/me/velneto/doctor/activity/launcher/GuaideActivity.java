/*
 * Shows a three-page image guide in a ViewPager. The enter button and page changes are handed to
 * listeners built around this activity. Each page is a plain ImageView with a drawable background,
 * and the adapter adds and removes these same view objects as the pager asks.
 */
package me.velneto.doctor.activity.launcher;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;

/**
 * 引导页面
 */
public class GuaideActivity extends BaseActivity {



    TextView enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        setSwipeEnabled(false);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        enterButton = (TextView) findViewById(R.id.button);
        enterButton.setOnClickListener(new GuideEnterClickListener(this));

        // Order in this list is page order, so guider1 is position 0.
        List<ImageView> pageViews = new ArrayList<>();
        ImageView page1 = new ImageView(this);
        page1.setBackgroundResource(R.drawable.guider1);
        ImageView page2 = new ImageView(this);
        page2.setBackgroundResource(R.drawable.guider2);
        ImageView page3 = new ImageView(this);
        page3.setBackgroundResource(R.drawable.guider3);

        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);

        PagerAdapter viewPagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Viewpager引导页适配器
     */
    public class GuidePagerAdapter extends PagerAdapter {

        private final List<ImageView> pages;

        public GuidePagerAdapter(List<ImageView> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added for this position.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page at index 0 of the container and returns the view itself as the pager's
            // key object.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public int getCount() {
            // Always three here, matching the list built in onCreate.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }


}
