package me.velneto.doctor.widget.wheel.widget;

/**
 * Told each time the wheel's current item changes; values are 0-based item indexes.
 */
public interface OnWheelChangedListener {

    /**
     * Called only when the index really changes, after currentItem already holds newValue.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
