/*
 * Handles the reply to a cash request sent from ApplyCashActivity. The server's "Message" field is
 * shown as a toast. The screen then closes with RESULT_OK and a "refresh" extra set to true, which
 * the calling screen can read. Failures are ignored.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class ApplyCashCallback implements TextCallback {
    final ApplyCashActivity activity;

    ApplyCashCallback(ApplyCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String backMessage = JsonHelper.getJsonStringField(message, "Message");
        Utils.showToast(backMessage);
        activity.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("refresh", true));
        activity.finish();
    }

    @Override
    public void onFailure(String message) {

    }
}
