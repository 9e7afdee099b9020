/*
 * Registers the activity's unread-count listener with the IM client for the given conversation
 * types; MainActivity posts it 500 ms after a successful connect.
 */
package me.velneto.doctor;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class UnreadListenerRegistrar implements Runnable {
  final MainActivity activity;
  final Conversation.ConversationType[] types;

  UnreadListenerRegistrar(MainActivity activity, Conversation.ConversationType[] types) {
    this.activity = activity;
    this.types = types;
  }

  @Override public void run() {
    RongIM.getInstance().setOnReceiveUnreadCountChangedListener(activity.unreadCountListener, types);
  }
}
