/*
 * Turns a consult-detail response into a call to showDetail by reading "data", taking its
 * "consult" object and parsing that into an OnlineAdvisoryDetail. An empty data field or a null
 * parse result leaves the screen unchanged, and failures are ignored.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;

import me.velneto.doctor.bean.OnlineAdvisoryDetail;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;

class OnlineConsultDetailCallback implements TextCallback {
    final OnlineConsultDetailActivity activity;

    OnlineConsultDetailCallback(OnlineConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String data = JsonHelper.getJsonStringField(result, "data");
        if (!TextUtils.isEmpty(data)) {
            OnlineAdvisoryDetail consult = JsonHelper.parseObject(
                    JsonHelper.getJsonStringField(data, "consult"), OnlineAdvisoryDetail.class);
            if (consult != null) {
                activity.showDetail(consult);
            }
        }
    }

    @Override
    public void onFailure(String result) {
    }
}
