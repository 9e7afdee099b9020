package me.velneto.doctor.base;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen when the title bar's back button is tapped.
 */
final class TitleBackClickListener implements View.OnClickListener {
    final Activity activity;

    TitleBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls finish() directly, so an overridden onBackPressed() is not involved.
        activity.finish();
    }
}
