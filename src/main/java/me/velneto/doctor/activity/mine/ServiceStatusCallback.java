/*
 * Applies the service status fetched by ServiceSettingActivity to its views and fields. A "Data"
 * field that is present and not the text "null" means the service is on. In that case the switch
 * is checked, the time rows are shown and serviceStatus is set to 2. The first object in Data then
 * chooses all day or custom time, along with its startTime and endTime. Otherwise every time row
 * is hidden, the switch is unchecked and serviceStatus is set to 1. Failures change nothing.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;

class ServiceStatusCallback implements TextCallback {
    final ServiceSettingActivity activity;

    ServiceStatusCallback(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data" );
        if(!TextUtils.isEmpty(data) && !data.equals("null")){
            activity.isServiceOn = 1;
            activity.serverTimeLayout.setVisibility(View.VISIBLE);
            activity.allDayLayout.setVisibility(View.VISIBLE);
            activity.customTimeLayout.setVisibility(View.VISIBLE);
            activity.serviceStatus = 2;
            activity.serviceSwitch.setChecked(true);
            List<JSONObject> objectList = JsonHelper.getJsonObjectList(message, "Data");
            JSONObject jsonObject = objectList.get(0);
            String startTime = jsonObject.optString("startTime");
            String endTime = jsonObject.optString("endTime");
            // optBoolean gives false when "wholeday" is missing or can't be read as a boolean, so
            // such a reply takes the custom-time branch.
            Boolean isWholeDay = jsonObject.optBoolean("wholeday");
            if (isWholeDay){
                activity.isWholeDay = 1;
                // The time row is made INVISIBLE here rather than GONE, so it still takes up
                // space; the begin and end texts keep their earlier values.
                activity.workTimeLayout.setVisibility(View.INVISIBLE);
                activity.allDayIcon.setVisibility(View.VISIBLE);
                activity.customTimeIcon.setVisibility(View.INVISIBLE);
            }else {
                activity.isWholeDay = 0;
                activity.customTimeIcon.setVisibility(View.VISIBLE);
                activity.allDayIcon.setVisibility(View.INVISIBLE);
                activity.workTimeLayout.setVisibility(View.VISIBLE);
                activity.beginTimeView.setText(startTime);
                activity.endTimeView.setText(endTime);
            }
        }else {
            activity.serverTimeLayout.setVisibility(View.GONE);
            activity.allDayLayout.setVisibility(View.GONE);
            activity.customTimeLayout.setVisibility(View.GONE);
            activity.workTimeLayout.setVisibility(View.GONE);
            activity.isServiceOn = 0;
            // If the switch was checked, unchecking it also fires the activity's switch listener
            // once that listener is attached, which sets lastSwitchState to 1.
            activity.serviceSwitch.setChecked(false);
            activity.serviceStatus = 1;
        }
    }

    @Override
    public void onFailure(String message) {

    }
}
