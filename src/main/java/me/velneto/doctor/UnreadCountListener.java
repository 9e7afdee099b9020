/*
 * Receives increases in the IM unread count and hands each count to the activity's handler for UI
 * work.
 */
package me.velneto.doctor;

import io.rong.imkit.RongIM;

class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {
  final MainActivity activity;
  UnreadCountListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessageIncreased(int count) {
    activity.handler.post(new UnreadIncreaseRunnable(this, count));
  }

}
