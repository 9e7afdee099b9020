/*
 * Robolectric tests of LoginActivity. logIn types a phone and a password into a new login screen
 * and taps the button; nextScreen waits for the screen that login starts and gives its class. The
 * tests cover an approved doctor reaching the main screen, a pending doctor reaching the audit
 * status, the server's error for a wrong password, and checks done before any request is sent.
 */
package me.velneto.doctor.activity.launcher;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.MainActivity;
import me.velneto.doctor.R;
import me.velneto.doctor.util.UserPrefs;

/** Logging in with phone and password, and the route by profile and audit state. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppTest.startBackend();
    }

    /** Types into the login screen, taps 登录 and returns the screen. */
    static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for the screen the login opens and gives its class name. */
    static String nextScreen(LoginActivity login) {
        // If nothing is started within the wait, this returns null instead of failing.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void approvedDoctorIsSavedAndOpensTheMainScreen() {
        LoginActivity login = logIn("13800000000", "123456");
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        // An approved login also saves the doctor's id and phone in UserPrefs.
        assertEquals(1001, UserPrefs.getUserId());
        assertEquals("13800000000", UserPrefs.getPhoneNum());
    }

    @Test
    public void pendingDoctorOpensTheAuditStatus() {
        assertEquals(AuthStatusActivity.class.getName(), nextScreen(logIn("13800000002", "123456")));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = logIn("13800000000", "wrong-password");
        // The wait result is ignored here, but the next line asserts the same text.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndABadPhoneAreRefused() {
        // Each call builds a new login screen, and the toast is read at once, so these checks must
        // refuse input before any request is made.
        logIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        logIn("12800000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        LoginActivity login = logIn("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // After a short settle, the screen with an empty password has still started nothing.
        AppTest.settle(300);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
