/*
 * Shows a toast saying the IM connection failed because of a token error.
 */
package me.velneto.doctor;

import me.velneto.doctor.util.Utils;

class TokenErrorRunnable implements java.lang.Runnable {
  final RongConnectCallback callback;

  TokenErrorRunnable(RongConnectCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    Utils.showToast("连接失败,IMToken_error");
  }

}
