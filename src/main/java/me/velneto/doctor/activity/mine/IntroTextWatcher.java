/*
 * CharCountWatcher bound to IntroActivity's numberText counter.
 */
package me.velneto.doctor.activity.mine;

/**
 * IntroActivity's character counter.
 */
class IntroTextWatcher extends CharCountWatcher {

    IntroTextWatcher(IntroActivity activity) {
        super(activity.numberText);
    }
}
