/*
 * Reply handler for MessageDetailActivity requests whose outcome is ignored. Success and failure
 * both return at once, and the held activity is never used.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.callback.TextCallback;

/**
 * No-op callback
 */
class NoopDetailCallback implements TextCallback {
    private final MessageDetailActivity activity;

    NoopDetailCallback(MessageDetailActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure(String message) {
    }
}
