// Stand-in for Rong IM's io.rong.imlib.RongIMClient: connection state, callbacks and unread counts.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;

public class RongIMClient {
    ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /** Unread messages per sender, as the IM service delivers them (see io.rong.imkit.RongIM.receive). */
    public final java.util.Map<String, Integer> unread = new java.util.HashMap<String, Integer>();

    /** Called by io.rong.imkit.RongIM. The answer comes back later on the main looper, as from the IM service. */
    public void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (TextUtils.isEmpty(token)) {
                    status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                    callback.onTokenIncorrect();
                } else {
                    // No IM server stands behind this client to look the token up: the token names its own user.
                    status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The messages from targetId not read yet. */
    public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
        final boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (connected) {
                    callback.onSuccess(unread.containsKey(targetId) ? unread.get(targetId) : 0);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public enum ErrorCode {
        NOT_CONNECTED(-1);

        final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }
}
