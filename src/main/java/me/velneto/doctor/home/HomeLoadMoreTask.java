/*
 * Delayed Runnable from HomeFragment.onLoadMore that requests the next notice page through
 * loadMoreNotice.
 */
package me.velneto.doctor.home;

class HomeLoadMoreTask implements Runnable {
    final HomeFragment fragment;

    HomeLoadMoreTask(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void run() {
        fragment.loadMoreNotice();
    }
}
