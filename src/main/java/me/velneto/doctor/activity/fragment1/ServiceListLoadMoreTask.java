/*
 * Runnable that only calls finishLoad on the service list screen and sends no new request.
 */
package me.velneto.doctor.activity.fragment1;

class ServiceListLoadMoreTask implements Runnable{
    final ServiceListActivity activity;
    ServiceListLoadMoreTask(ServiceListActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.finishLoad();
    }
}
