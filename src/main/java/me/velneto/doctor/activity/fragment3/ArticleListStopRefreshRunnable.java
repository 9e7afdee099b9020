/*
 * Runnable that calls stopRefreshing on the held ArticleListPage; onLoadMore posts it two seconds
 * after a load-more request.
 */
package me.velneto.doctor.activity.fragment3;

class ArticleListStopRefreshRunnable implements Runnable {
    final ArticleListPage fragment;

    ArticleListStopRefreshRunnable(ArticleListPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopRefreshing();
    }
}
