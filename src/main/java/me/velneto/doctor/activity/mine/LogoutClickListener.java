/*
 * Click handler that dismisses the activity's quitDialog, posts a LoginEvent built with an empty
 * string on the default EventBus, and then finishes the activity. Each click runs all three steps
 * in that order.
 */
package me.velneto.doctor.activity.mine;

import android.view.View;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.bean.LoginEvent;

/**
 * Logout click listener
 */
class LogoutClickListener implements View.OnClickListener {
    private final MineSettingActivity activity;

    LogoutClickListener(MineSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.quitDialog.dismiss();
        EventBus.getDefault().post(new LoginEvent(""));
        activity.finish();
    }
}
