/*
 * Runnable that calls loadPage on the held ArticleListPage; onRefresh posts it with a one-second
 * delay.
 */
package me.velneto.doctor.activity.fragment3;

class ArticleListLoadRunnable implements Runnable {
    final ArticleListPage fragment;

    ArticleListLoadRunnable(ArticleListPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPage();
    }
}
