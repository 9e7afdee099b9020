package me.velneto.doctor.activity.mine;

import me.velneto.doctor.callback.TextCallback;

/**
 * Callback for message deletion
 */
class MessageDeleteCallback implements TextCallback {
    private final MessageCenterActivity activity;
    private final int position;

    MessageDeleteCallback(MessageCenterActivity act, int pos) {
        activity = act;
        position = pos;
    }

    @Override
    public void onSuccess(String result) {
        // Removes by the index captured when the callback was built, so it relies on the list not
        // being reordered or shrunk before the reply arrives.
        activity.messages.remove(position);
        activity.updateAdapter();
    }

    @Override
    public void onFailure(String message) {
    }
}
