/*
 * Leaves the guide when the enter button is tapped. It opens the main screen if the stored login
 * flag is set, and the login screen otherwise, since a missing flag counts as false. It then
 * finishes the guide so back does not return to it.
 */
package me.velneto.doctor.activity.launcher;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.MainActivity;
import me.velneto.doctor.util.SharedPrefs;

/**
 * Enter button click in GuaideActivity.
 */
class GuideEnterClickListener implements View.OnClickListener {

    final GuaideActivity activity;

    GuideEnterClickListener(GuaideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SharedPrefs.getBoolean("is_login", false)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        activity.finish();
    }
}
