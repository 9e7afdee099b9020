/*
 * CharCountWatcher bound to FeedbackActivity's numberText counter.
 */
package me.velneto.doctor.activity.mine;

/**
 * FeedbackActivity's character counter.
 */
class FeedbackTextWatcher extends CharCountWatcher {

    FeedbackTextWatcher(FeedbackActivity activity) {
        super(activity.numberText);
    }
}
