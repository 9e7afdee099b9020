// Stand-in for Rong IM's io.rong.imkit.RongIM: connect, the app's user-info provider and unread listener, private chats.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    static final RongIM INSTANCE = new RongIM();

    final RongIMClient client = new RongIMClient();
    final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    OnReceiveUnreadCountChangedListener unreadCountListener;

    /** Set by init: as in the SDK, the kit has no instance before the application inits it. */
    static RongIM initialized;

    public static void init(Context context) {
        initialized = INSTANCE;
    }

    public static RongIM getInstance() {
        return initialized;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        INSTANCE.client.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
        INSTANCE.cacheUserInfo = isCacheUserInfo;
    }

    public void disconnect() {
        client.disconnect();
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return client.getCurrentConnectionStatus();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached info of a user, else the app's provider's answer (cached if the app asked for that). */
    UserInfo findUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** Keeps the listener and tells it the current unread count. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadCountListener = listener;
        listener.onMessageIncreased(totalUnread());
    }

    /** A message from fromId arrives, as the IM service would deliver it (the phone's "im" command). */
    public static void receive(String fromId) {
        Integer count = INSTANCE.client.unread.get(fromId);
        INSTANCE.client.unread.put(fromId, count == null ? 1 : count + 1);
        INSTANCE.notifyUnread();
    }

    /** The conversation with targetId has been read. */
    void read(String targetId) {
        if (client.unread.remove(targetId) != null) {
            notifyUnread();
        }
    }

    private void notifyUnread() {
        if (unreadCountListener != null) {
            unreadCountListener.onMessageIncreased(totalUnread());
        }
    }

    private int totalUnread() {
        int total = 0;
        for (int count : client.unread.values()) {
            total += count;
        }
        return total;
    }

    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    /** Opens the conversation screen through the same rong:// link the app itself starts. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
