/*
 * Robolectric tests of the forgotten-password flow. Codes sent by SMS are read from SmsInbox,
 * which is opened before each test. One test registers a new doctor, resets the password with the
 * code and then logs in with the new password through LoginActivityTest's helpers. The other tests
 * check that a wrong code and an unknown phone keep the doctor on the screen.
 */
package me.velneto.doctor.activity.launcher;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;

/** Resetting a forgotten password with an SMS code, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private ForgetPasswordActivity forget;

    @Before
    public void setUp() {
        AppTest.startBackend();
        SmsInbox.open();
        forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    }

    /** A doctor registered through the register screen, password abc123. */
    private static String registeredPhone() {
        // Registration uses RegisterActivityTest's code request, so the new phone gets its code
        // through the same inbox.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = SmsInbox.newPhone();
        String code = RegisterActivityTest.requestCode(register, phone);
        ((TextView) register.findViewById(R.id.register_et_pwd)).setText("abc123");
        ((TextView) register.findViewById(R.id.register_et_rpwd)).setText("abc123");
        ((TextView) register.findViewById(R.id.register_et_yzm)).setText(code);
        register.findViewById(R.id.register_tv_register).performClick();
        // The result of this wait is not asserted; the phone is returned even if registration has
        // not finished.
        waitUntil(register::isFinishing);
        shadowOf(register).clearNextStartedActivities(); // the profile form it opened is not this test's
        return phone;
    }

    /**
     * Types the phone and taps the code button, then waits until SmsInbox holds a code for that
     * phone and returns it, or null if none came.
     */
    private String requestCode(String phone) {
        ((TextView) forget.findViewById(R.id.et_phone)).setText(phone);
        forget.findViewById(R.id.btn_code).performClick();
        waitUntil(() -> SmsInbox.codeFor(phone) != null);
        return SmsInbox.codeFor(phone);
    }

    private void next(String code) {
        ((TextView) forget.findViewById(R.id.et_code)).setText(code);
        forget.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void resetPasswordLetsTheDoctorLogInWithTheNewOne() {
        String phone = registeredPhone();
        next(requestCode(phone));
        // Waits for the next screen, which takes the phone as its "phone" extra.
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent setIntent = shadowOf(forget).getNextStartedActivity();
        assertEquals(phone, setIntent.getStringExtra("phone"));

        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, setIntent).setup().get();
        ((TextView) set.findViewById(R.id.et_password)).setText("xyz789");
        ((TextView) set.findViewById(R.id.et_confirm_password)).setText("xyz789");
        set.findViewById(R.id.btn_confirm).performClick();
        // The progress dialog shows at once on confirm, before the backend answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent back = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Going back to login uses only CLEAR_TOP, compared exactly.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        // A newly registered doctor has no profile, so a successful login with the new password
        // lands on WriteUserInfoActivity.
        assertEquals(WriteUserInfoActivity.class.getName(),
                LoginActivityTest.nextScreen(LoginActivityTest.logIn(phone, "xyz789")));
    }

    @Test
    public void wrongCodeStaysOnTheScreen() {
        String phone = "13800000003";
        String code = requestCode(phone);
        // The chosen code always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        next(code.equals("000000") ? "111111" : "000000");
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A null intent means no screen was started.
        assertEquals(null, shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void unknownPhoneGetsNoCodeAndTheButtonComesBack() {
        ((TextView) forget.findViewById(R.id.et_phone)).setText(SmsInbox.newPhone());
        forget.findViewById(R.id.btn_code).performClick();
        TextView codeButton = forget.findViewById(R.id.btn_code);
        // After the failed request the code button is enabled again and shows the retry text.
        assertTrue(waitUntil(codeButton::isEnabled));
        assertEquals("重新获取", codeButton.getText().toString());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
