/*
 * Hosts the app's main screen: four fragment pages in a pager, switched by a bottom radio group,
 * plus app-wide duties started in onCreate. onCreate registers for events, asks the server for
 * update info, builds the fragment list, connects the IM client with a stored token, wires the
 * views and opens any push message carried by the launch intent. Helper classes in this package
 * share its state: the adapter reads fragments, the IM callbacks and exit timer post to handler,
 * and the update and exit logic use forceUpdate and exitPressed. Any LoginEvent on the default bus
 * sends the user to the login screen and closes this activity.
 */
package me.velneto.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.activity.launcher.LoginActivity;
import me.velneto.doctor.activity.mine.MessageDetailActivity;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.bean.LoginEvent;
import me.velneto.doctor.bean.UpdateInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.home.HomeFragment;
import me.velneto.doctor.home.KnowledgeFragment;
import me.velneto.doctor.home.MineFragment;
import me.velneto.doctor.home.TabFragment;
import me.velneto.doctor.util.DeviceInfo;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.doctor.util.UpdateManager;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.widget.BanViewPager;

public class MainActivity extends FragmentActivity {
  /**
   * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an older
   * instance being destroyed does not clear a newer one.
   */
  public static MainActivity instance = null;
  protected static String TAG = "MainActivity";

  BanViewPager viewPager;
  ArrayList<BaseFragment> fragments;
  /**
   * Built during field initialization, before onCreate; it reads fragments lazily in getItem, so
   * the list must be filled before the pager asks for pages.
   */
  FragmentStatePagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

  private UpdateManager updateManager;
  /**
   * Set from the server reply in showUpdate; while true, every onResume runs the update check
   * again.
   */
  private boolean forceUpdate = false;

  /**
   * 底部状态栏分组 组件
   */
  private RadioGroup radioGroup;

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);

    if (forceUpdate && updateManager != null) {
      updateManager.checkUpdate();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    instance = this;

    // Paired with unregister in onDestroy; without it onEventMainThread never receives LoginEvent.
    EventBus.getDefault().register(this);

    MobclickAgent.setDebugMode(true);
    requestUpdateInfo();

    // Must come before initViews, because the adapter attached there reads this list.
    initFragments();
    connectRongIM();

    initViews();

    handleLaunchIntent();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (instance == this) {
      instance = null;
    }
  }

  private void initViews() {
    viewPager = (BanViewPager) findViewById(R.id.layout_content);
    // ViewPager 关联 Adapter
    viewPager.setAdapter(pagerAdapter);

    radioGroup = (RadioGroup) findViewById(R.id.main_radio);
    radioGroup.setOnCheckedChangeListener(new MainTabListener(this));
    // Default HomePage
    radioGroup.check(R.id.rb_1);
  }

  /**
   * 处理启动 Intent 中的推送消息
   */
  private void handleLaunchIntent() {
    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra yields null, and openMessageDetail then does nothing; the detail screen
      // receives the message under a different key.
      JpushMessage mess = (JpushMessage) intent.getSerializableExtra("Jpushflag");
      openMessageDetail(mess);
    }
  }

  /**
   * 推送消息 --> 消息详情
   *
   * @param mess 极光推送消息包 JpushMessage
   */
  private void openMessageDetail(JpushMessage mess) {
    if (mess != null) {
      Intent intent = new Intent(MainActivity.this, MessageDetailActivity.class);
      intent.putExtra("JpushMessage", mess);
      startActivity(intent);
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (intent != null) {
      JpushMessage mess = (JpushMessage) intent.getSerializableExtra("Jpushflag");
      openMessageDetail(mess);
    }
  }

  // 创建 fragment
  private void initFragments() {
    HomeFragment fragment1 = new HomeFragment();
    KnowledgeFragment fragment2 = new KnowledgeFragment();
    TabFragment fragment3 = new TabFragment();
    MineFragment fragment4 = new MineFragment();

    fragments = new ArrayList<>();
    fragments.add(fragment1);
    fragments.add(fragment2);
    fragments.add(fragment3);
    fragments.add(fragment4);
  }

  /**
   * Keys 0 to 3 return the matching list entry; any other key returns null.
   */
  private Fragment getFragment(int key) {
    Fragment fragment = null;
    switch (key) {
      case 0:
        fragment = fragments.get(0);
        break;
      case 1:
        fragment = fragments.get(1);
        break;
      case 2:
        fragment = fragments.get(2);
        break;
      case 3:
        fragment = fragments.get(3);
        break;
      default:
        break;
    }
    return fragment;
  }

  /**
   * Marks the user logged out, then starts login with NEW_TASK and CLEAR_TASK so the existing task
   * stack is cleared, and finishes this activity.
   */
  public void onEventMainThread(LoginEvent event) {
    SharedPrefs.putBoolean("is_login", false);
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Two back presses within 2000 ms exit. A press at 0 ms sets the flag and toasts, and a press
    // at 1500 ms disconnects IM, stores isquite and exits the process. A press at 2500 ms finds
    // the flag already reset and toasts again.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (exitPressed) {
        RongIM.getInstance().disconnect();
        SharedPrefs.putBoolean("isquite", true);
        finish();
        MobclickAgent.onKillProcess(MainActivity.this);
        System.exit(0);
      } else {
        exitPressed = true;
        Utils.showToast("再按一次退出程序", Toast.LENGTH_LONG);
        handler.postDelayed(new ExitResetRunnable(this), 2000);
      }
    }
    return false;
  }

  boolean exitPressed = false;
  /**
   * Used to run UI work posted by the exit timer and the IM callbacks.
   */
  final Handler handler = new Handler();
  /**
   * Public so UnreadListenerRegistrar can hand it to the IM client.
   */
  public RongIM.OnReceiveUnreadCountChangedListener unreadCountListener =
      new UnreadCountListener(this);

  private void requestUpdateInfo() {
    // Sends the stored phone number, a fixed version type and this build's version code;
    // UpdateCallback handles the reply and calls showUpdate.
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("phonenum", SharedPrefs.getString("phonenum"));
    map.put("vertype", "12");
    map.put("vercode", DeviceInfo.getVersionCode() + "");
    HttpHelper.sendPost("http://update.example:8082/V2/sysinfo/SysUPApi.aspx/GetUPInfo", map, createUpdateCallback());
  }

  private TextCallback createUpdateCallback() {
    return new UpdateCallback(this);
  }

  void showUpdate(UpdateInfo info) {
    // Only a value of exactly 1 makes the update forced.
    forceUpdate = info.getIsforceupdate() == 1;
    updateManager = new UpdateManager(MainActivity.this, info);
    updateManager.checkUpdate();
  }

  // 判断Token 连接融云 IM
  private void connectRongIM() {
    // Connects only when stored user info exists. An empty or null token posts a LoginEvent, which
    // this activity receives and turns into a trip to the login screen.
    if (PersistentStore.loadUserInfo() != null) {
      String token = SharedPrefs.getString("RONGIM_TOKEN");
      if (TextUtils.isEmpty(token)) {
        EventBus.getDefault().post(new LoginEvent(""));
      } else {
        RongIM.connect(token, new RongConnectCallback(this, token));
      }
    }
  }

  final void setupUnreadListener() {
    Conversation.ConversationType[] types = {
        Conversation.ConversationType.PRIVATE,
        Conversation.ConversationType.DISCUSSION,
        Conversation.ConversationType.GROUP,
        Conversation.ConversationType.SYSTEM,
        Conversation.ConversationType.APP_PUBLIC_SERVICE,
        Conversation.ConversationType.PUBLIC_SERVICE
    };
    // Registration runs 500 ms later through handler, covering all six conversation types.
    handler.postDelayed(new UnreadListenerRegistrar(this, types), 500);
  }
}
