/*
 * Forwards ViewPager page selections to TabFragment.selectTab so the tab indicators follow swipes
 * and setCurrentItem calls; positions other than 0 and 1 are ignored.
 */
package me.velneto.doctor.home;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final TabFragment fragment;

    TabPageChangeListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                fragment.selectTab(0);
                break;
            case 1:
                fragment.selectTab(1);
                break;
            default:
                break;
        }
    }
}
