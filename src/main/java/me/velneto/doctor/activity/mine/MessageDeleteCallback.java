package me.velneto.doctor.activity.mine;

import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.callback.TextCallback;

/**
 * Callback for message deletion
 */
class MessageDeleteCallback implements TextCallback {
    private final MessageCenterActivity activity;
    private final JpushMessage message;

    MessageDeleteCallback(MessageCenterActivity act, int pos) {
        activity = act;
        message = act.messages.get(pos);
    }

    @Override
    public void onSuccess(String result) {
        // Removes the message chosen when the callback was built, wherever it now stands, if the
        // list still holds it.
        activity.messages.remove(message);
        activity.updateAdapter();
    }

    @Override
    public void onFailure(String message) {
    }
}
