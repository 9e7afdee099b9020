/*
 * Robolectric tests that drive MainActivity against the stub backend started before each test. Tab
 * clicks move the pager, and the IM connection and unread count drive a red dot. A missing IM
 * token, or a 404 answered to another screen, forces re-login. The update check reacts to version
 * properties set by the tests, and two back presses exit. logIn seeds the stored session the
 * activity reads when it is created, so it must run before start(). exits() turns System.exit into
 * a catchable exception, and tearDown clears the update properties so one test's offer does not
 * reach the next.
 */
package me.velneto.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import me.velneto.doctor.activity.fragment1.ServiceListActivity_new;
import me.velneto.doctor.activity.launcher.LoginActivity;
import me.velneto.doctor.bean.LoginEvent;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, IM, the update check, exit and forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, so activities built afterwards have a backend to answer the requests
     * they send during setup.
     */
    @Before
    public void setUp() {
        AppTest.startBackend();
    }

    @After
    public void tearDown() {
        // Cleared after every test so a later start() finds no newer version; the forced-update
        // test also calls tearDown() midway for the same reason.
        System.clearProperty("stub.update.vercode");
        System.clearProperty("stub.update.force");
    }

    /** What a login leaves behind: the doctor saved by the app's own store, with its IM token. */
    public static void logIn(int docid, String token) {
        UserInfo user = new UserInfo();
        user.setDocid(docid);
        user.setPhonenum("13800000000");
        user.setName("张明");
        user.setToken(token);
        // Saved through the app's own store so MainActivity sees a real session; an empty token
        // here is the case that sends the doctor back to login.
        PersistentStore.saveUserInfo(user);
        // Set true so the re-login tests can see it being cleared to false.
        SharedPrefs.putBoolean("is_login", true);
    }

    private static MainActivity start() {
        // setup() runs create, start and resume and makes the activity visible, so work begun in
        // onCreate is already under way when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the action and tells whether it asked the JVM to exit (stopped before it does). */
    private static boolean exits(Runnable action) {
        // checkPermission allows everything, so the only check that throws is checkExit; otherwise
        // even the reset in finally could be refused.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {
            }

            @Override public void checkExit(int status) {
                // Thrown instead of stopping the JVM; the status only travels in the message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Any SecurityException counts as an exit, so the action must not raise one for
            // another reason.
            return true;
        } finally {
            // Always uninstalled, so later code and tests can exit and change permissions
            // normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void tabsSwitchPagesImConnectsAndUnreadShowsTheRedDotThatOpensTheServices() {
        logIn(1001, "rong-token-1001");
        MainActivity main = start();
        // rb_4, rb_2 and rb_1 select pager pages 3, 1 and 0.
        main.findViewById(R.id.rb_4).performClick();
        assertEquals(3, main.viewPager.getCurrentItem());
        main.findViewById(R.id.rb_2).performClick();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.findViewById(R.id.rb_1).performClick();
        assertEquals(0, main.viewPager.getCurrentItem());

        // Both the connection and the copy of the token to loginToken happen asynchronously after
        // create, so they are polled together.
        assertTrue(AppTest.waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && "rong-token-1001".equals(SharedPrefs.getString("loginToken"))));
        View redDot = main.findViewById(R.id.iv_image_message);
        // Gives pending startup work 700 ms to finish before the dot's initial invisible state is
        // asserted.
        AppTest.settle(700);
        assertEquals(View.INVISIBLE, redDot.getVisibility());
        // Calls the listener directly, as the IM library would for two new messages; the dot
        // changes asynchronously, hence the wait.
        main.unreadCountListener.onMessageIncreased(2);
        assertTrue(AppTest.waitUntil(() -> redDot.getVisibility() == View.VISIBLE));
        redDot.performClick();
        assertEquals(ServiceListActivity_new.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noImTokenSendsTheDoctorToLogin() {
        logIn(1001, "");
        MainActivity main = start();
        // With an empty token the activity finishes at once and starts login in a fresh task with
        // exactly NEW_TASK and CLEAR_TASK set.
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The default of true means this passes only if is_login was actually written as false.
        assertFalse(SharedPrefs.getBoolean("is_login", true));
    }

    @Test
    public void answer404ElsewhereSendsTheMainScreenToLogin() {
        logIn(99999, "rong-token-99999"); // a doctor the server no longer knows
        MainActivity main = start();
        // The request that gets the 404 belongs to another activity, yet MainActivity is the one
        // that finishes, so the re-login signal reaches it from outside its own requests.
        Robolectric.buildActivity(ServiceListActivity_new.class).setup();
        assertTrue(AppTest.waitUntil(main::isFinishing));
        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDestroyedMainScreenGetsNoMoreLoginEvents() {
        logIn(1001, "rong-token-1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        // Posted after destroy(); a screen still registered on the bus would start login, and the
        // next started activity would not be null.
        EventBus.getDefault().post(new LoginEvent(""));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    private static AlertDialog awaitUpdateDialog() {
        // The update check answers asynchronously, so the latest alert is polled until one
        // appears.
        assertTrue(AppTest.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndHandsTheFileToTheInstaller() {
        // Version 261 is offered; the downloaded file name carries the same number.
        System.setProperty("stub.update.vercode", "261");
        // Mounted external storage is needed for the download target.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(1001, "rong-token-1001");
        MainActivity main = start();
        // The positive button accepts the update; a ProgressDialog then shows the download.
        awaitUpdateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(AppTest.waitUntil(() -> {
            // peek, not get, so polling does not consume the intent asserted next.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A non-empty file proves bytes were written, not just a path built.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertTrue(install.getData().getPath().endsWith("/download/doctor-261.apk"));
    }

    @Test
    public void forcedUpdateCancelExitsAndEqualVersionShowsNothing() {
        System.setProperty("stub.update.vercode", "261");
        System.setProperty("stub.update.force", "true");
        logIn(1001, "rong-token-1001");
        start();
        AlertDialog dialog = awaitUpdateDialog();
        // With a forced update, cancel leads to an exit; idling the looper inside exits() means an
        // exit made from posted work is still caught.
        assertTrue(exits(() -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        }));

        // With the properties cleared, the second start sees no newer version, so after 1500 ms
        // the latest alert is still the first dialog.
        tearDown();
        start();
        AppTest.settle(1500);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        logIn(1001, "rong-token-1001");
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast and does not exit.
        assertFalse(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advancing the clock 2000 ms puts the second press outside the window, so it counts as a
        // first press; the third, right after it, exits and finishes the activity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity exits on a single back press.
        assertTrue(exits(() -> login.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
    }
}
