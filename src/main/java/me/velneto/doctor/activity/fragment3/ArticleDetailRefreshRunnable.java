/*
 * Wraps a call to the held ArticleDetailActivity's loadComments so that the call can be queued and
 * run later as a Runnable.
 */
package me.velneto.doctor.activity.fragment3;

class ArticleDetailRefreshRunnable implements Runnable {
    final ArticleDetailActivity activity;

    ArticleDetailRefreshRunnable(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadComments();
    }
}
