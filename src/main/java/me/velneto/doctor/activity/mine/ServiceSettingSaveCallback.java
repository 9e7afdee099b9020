/*
 * Shows a confirmation toast when saving the service settings succeeds; a failed save produces no
 * message.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class ServiceSettingSaveCallback implements TextCallback {
    final ServiceSettingActivity activity;

    ServiceSettingSaveCallback(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Utils.showToast(R.string.service_setting_text8);
    }

    @Override
    public void onFailure(String message) {

    }
}
