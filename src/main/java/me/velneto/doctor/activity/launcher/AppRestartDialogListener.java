package me.velneto.doctor.activity.launcher;

import android.content.DialogInterface;

import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;

/**
 * Dialog click listener that stores the chosen item and exits the app after a delay.
 */
class AppRestartDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;
    final String[] items;

    AppRestartDialogListener(LoginActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen index is stored before exit so the next launch picks it up; which must be a
        // valid index into items.
        UserPrefs.setEnvironment(which);
        Utils.showToast("重新打开应用转换到" + items[which] + "\n2秒后将自动退出应用");
        // The 2000 ms delay matches the two seconds announced in the toast.
        activity.handler.postDelayed(new RestartRunnable(this), 2000);
    }
}
