/*
 * Shows the new unread count on the home page and posts a ServiceInfo event on the default bus.
 */
package me.velneto.doctor;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.home.HomeFragment;

class UnreadIncreaseRunnable implements java.lang.Runnable {
  final UnreadCountListener listener;
  final int count;

  UnreadIncreaseRunnable(UnreadCountListener listener, int count) {
    this.listener = listener;
    this.count = count;
  }

  /**
   * Relies on page 0 being the HomeFragment added first in initFragments; any other type there
   * would fail the cast.
   */
  @Override
  public void run() {
    //收到消息，显示消息个数
    ((HomeFragment) listener.activity.fragments.get(0)).setMessageVisible(count);
    //发送 ServiceInfo 事件
    EventBus.getDefault().post(new ServiceInfo());
  }
}
