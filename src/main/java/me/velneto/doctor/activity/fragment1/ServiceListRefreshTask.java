/*
 * Runnable that only calls finishLoad on the service list screen and sends no new request.
 */
package me.velneto.doctor.activity.fragment1;

class ServiceListRefreshTask implements Runnable{
    final ServiceListActivity activity;
    ServiceListRefreshTask(ServiceListActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.finishLoad();
    }
}
