/*
 * A Runnable that, when run, stops the consult search's refresh and load-more indicators.
 */
package me.velneto.doctor.activity.fragment1;

class SearchConsultLoadMoreTask implements Runnable {
    final SearchConsultInfoActivity activity;

    SearchConsultLoadMoreTask(SearchConsultInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopRefreshAndLoad();
    }
}
