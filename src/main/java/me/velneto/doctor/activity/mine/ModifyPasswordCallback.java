/*
 * On a successful password change, shows a confirmation toast and closes ModifyPasswordActivity.
 * On failure nothing happens and the screen stays open.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class ModifyPasswordCallback implements TextCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Utils.showToast(R.string.modify_password_text10);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {

    }
}
