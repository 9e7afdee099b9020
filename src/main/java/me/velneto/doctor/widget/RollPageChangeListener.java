package me.velneto.doctor.widget;

import android.support.v4.view.ViewPager;

/**
 * Keeps the RollViewPager's index, dots and title in step with the page shown.
 */
class RollPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RollViewPager pager;

    RollPageChangeListener(RollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change, so currentIndex, the dots and the title always match the page
        // shown.
        pager.showPage(position);
    }
}
