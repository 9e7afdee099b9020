/*
 * CharCountWatcher bound to AdeptActivity's numberText counter.
 */
package me.velneto.doctor.activity.mine;

/**
 * AdeptActivity's character counter.
 */
class AdeptTextWatcher extends CharCountWatcher {

    AdeptTextWatcher(AdeptActivity activity) {
        super(activity.numberText);
    }
}
