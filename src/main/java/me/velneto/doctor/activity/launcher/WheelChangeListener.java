/*
 * Writes the wheel's new position into the activity's selectedIndex, so the picker's confirm
 * handler can read which entry of the shown array is chosen.
 */
package me.velneto.doctor.activity.launcher;

import me.velneto.doctor.widget.wheel.widget.OnWheelChangedListener;
import me.velneto.doctor.widget.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
	
	final WriteUserInfoActivity activity;
	
	WheelChangeListener(WriteUserInfoActivity activity){
		this.activity = activity;
	}

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                activity.selectedIndex = newValue;
        }


}
