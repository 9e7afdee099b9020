/*
 * Shows a toast asking the user to check the network after an IM connection error.
 */
package me.velneto.doctor;

import me.velneto.doctor.util.Utils;

class ConnectErrorRunnable implements java.lang.Runnable {
  final RongConnectCallback callback;

  ConnectErrorRunnable(RongConnectCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    Utils.showToast("IM连接异常,请检查您的网络");
  }

}
