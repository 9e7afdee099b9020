/*
 * Each click shows or hides the activity's bottom layout, using pendingPosition as a sign flag: at
 * -1 the layout is shown with the up icon, otherwise it is hidden with the down icon, and then the
 * sign flips.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;

import me.velneto.doctor.R;

class SortToggleListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    SortToggleListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomLayout.setVisibility(activity.pendingPosition == -1 ? View.VISIBLE
                : View.GONE);
        activity.buttonImage.setImageResource(activity.pendingPosition == -1 ? R.drawable.ic_up
                : R.drawable.ic_down);

        // Example: -1 shows the layout and becomes 1, and the next click hides it and returns to
        // -1; a value of 0 would stay 0, so every click would hide the layout.
        activity.pendingPosition = -activity.pendingPosition;
    }
}
