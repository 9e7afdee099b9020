/*
 * Handles the result of the IM connect that MainActivity starts with a stored token. On success it
 * schedules unread-count registration, limits private-chat input extensions to image and camera,
 * and saves the user id and token. On an error or a rejected token, it posts a toast to the
 * activity's handler so the UI work runs there instead of in the callback.
 */
package me.velneto.doctor;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.velneto.doctor.util.Logger;
import me.velneto.doctor.util.SharedPrefs;

class RongConnectCallback extends RongIMClient.ConnectCallback {
  final MainActivity activity;
  final String token;
  RongConnectCallback(MainActivity activity, String token) {
    this.activity = activity;
    this.token = token;
  }

  /**
   * 调用成功后的回调 。
   *
   * @param userid 当前 token 对应的用户 id 。
   */
  @Override
  public void onSuccess(String userid) {
    handleConnectSuccess(userid);
  }

  public void handleConnectSuccess(String userid) {
    Logger.logInfoTagged(MainActivity.TAG, "connect onSuccess " + userid);
    // Only schedules registration; the listener is attached 500 ms later by
    // UnreadListenerRegistrar.
    activity.setupUnreadListener();
    InputProvider.ExtendProvider[] provider = {
        new ImageInputProvider(RongContext.getInstance()),
        new CameraInputProvider(RongContext.getInstance()),
    };
    // Replaces the private-conversation extension list with exactly these two providers.
    RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

    //保存登录ID
    SharedPrefs.putString("loginid", userid);
    //保存融云登录的IMTOKEN
    SharedPrefs.putString("loginToken", token);
  }

  /**
   * 调用失败的回调
   *
   * @param errorCode 错误码。
   **/
  @Override
  public void onError(RongIMClient.ErrorCode errorCode) {
    // The toast goes through the activity's handler, then the error code and its numeric value are
    // logged.
    activity.handler.post(new ConnectErrorRunnable(this));
    Logger.logInfoTagged(MainActivity.TAG, "connect onError " + errorCode);
    Logger.logInfoTagged(MainActivity.TAG, "connect onError error.getValue(): " + errorCode.getValue());
  }

  /**
   * Token 不正确的回调
   */
  @Override
  public void onTokenIncorrect() {
    activity.handler.post(new TokenErrorRunnable(this));
  }
}
