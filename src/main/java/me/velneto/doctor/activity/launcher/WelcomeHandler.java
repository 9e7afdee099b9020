/*
 * Picks where the splash screen goes when its message arrives. It opens the guide on first launch,
 * login when no login flag is stored, and the main screen when both the login and auth flags are
 * set. Otherwise it reloads user info. Every branch finishes the splash except the reload, which
 * keeps it open for the reply.
 */
package me.velneto.doctor.activity.launcher;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import me.velneto.doctor.MainActivity;
import me.velneto.doctor.util.SharedPrefs;

/**
 * Handler for route decisions and auth checks in WelcomeActivity.
 */
class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A missing flag defaults to true, so a fresh install counts as a first launch; clearing
        // it right after means the guide shows once.
        if (SharedPrefs.getBoolean("is_first_enter", true)) {
            activity.startActivity(new Intent(activity, GuaideActivity.class));
            SharedPrefs.putBoolean("is_first_enter", false);
            activity.finish();
        } else if (SharedPrefs.getBoolean("is_login", false)) {
            if (!SharedPrefs.getBoolean("is_AUTH", false)) {
                activity.loadUserInfo();
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
