/*
 * Pager adapter with a fixed count of four pages, each served by position from the activity's
 * fragments list.
 */
package me.velneto.doctor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class MainPagerAdapter extends FragmentStatePagerAdapter {
  final MainActivity activity;
  MainPagerAdapter(MainActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public int getCount() {
    // Matches the four entries added in initFragments; a shorter list would fail in getItem.
    return 4;
  }

  @Override
  public Fragment getItem(int position) {
    return activity.fragments.get(position);
  }

}
