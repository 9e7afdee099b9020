/*
 * Shows the guide's enter button only while the page at index 2 is selected and hides it on every
 * other page; scroll callbacks are ignored.
 */
package me.velneto.doctor.activity.launcher;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager page change listener for GuaideActivity.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuaideActivity activity;

    GuidePageChangeListener(GuaideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Enter button only on the third page
        if (position == 2) {
            activity.enterButton.setVisibility(View.VISIBLE);
        } else {
            activity.enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
