/*
 * Item click listener for the service list. It opens a chat with the tapped service entry, but
 * only while the RongIM client reports a CONNECTED status.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.View;
import android.widget.AdapterView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import me.velneto.doctor.bean.ServiceInfo;

class ServiceListNewItemClickListener implements AdapterView.OnItemClickListener{
    final ServiceListActivity_new activity;
    ServiceListNewItemClickListener(ServiceListActivity_new activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps made while disconnected, or while no RongIM instance exists, are ignored without
        // any message. The position indexes activity.services directly, so the adapter must show
        // that list in the same order.
        if (RongIM.getInstance() != null
                && RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            ServiceInfo info = activity.services.get(i);
            activity.startChat(info);
        }
    }
}
