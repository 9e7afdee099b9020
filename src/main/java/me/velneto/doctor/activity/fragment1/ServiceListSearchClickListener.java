/*
 * Click listener on the service list screen that opens SearchConsultInfoActivity with a plain
 * intent, carrying no extras and expecting no result back.
 */
package me.velneto.doctor.activity.fragment1;

import android.content.Intent;
import android.view.View;

class ServiceListSearchClickListener implements View.OnClickListener{
    final ServiceListActivity activity;
    ServiceListSearchClickListener(ServiceListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchConsultInfoActivity.class);
        activity.startActivity(intent);
    }
}
