package me.velneto.doctor.activity.fragment1;

class ServiceListRetryTask implements Runnable{
    final ServiceListActivity activity;
    ServiceListRetryTask(ServiceListActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.finishLoad();
    }
}
