/*
 * Tracks the picker wheel's current row by copying each new index into the activity's
 * selectedWheelIndex, where the confirm button reads it. The old index is ignored.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.widget.wheel.widget.OnWheelChangedListener;
import me.velneto.doctor.widget.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
    final ServiceSettingActivity activity;

    WheelChangeListener(ServiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.selectedWheelIndex = newValue;
    }
}
