/*
 * Drives the register screen against the backend started by AppTest.startBackend, and reads each
 * SMS code from the console copy that SmsInbox keeps. A test types a phone number and taps the
 * code button, then waits for the printed code. It fills both password fields and the code, and
 * taps register. Success is judged by the screen finishing and starting the profile form. Refusals
 * are judged by the latest toast.
 */
package me.velneto.doctor.activity.launcher;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;

/** Registering with an SMS code, and the user agreement reached from the register screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A fresh register screen for each test, built fully by setUp.
     */
    private RegisterActivity register;

    @Before
    public void setUp() {
        AppTest.startBackend();
        // The console copy has to be open before any code is requested, or codeFor finds nothing
        // to match.
        SmsInbox.open();
        // setup() runs the whole create, start and resume sequence, so the views exist before any
        // test types into them.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) register.findViewById(id)).setText(text);
    }

    /** Asks for a code and waits for the stand-in to print it. */
    static String requestCode(RegisterActivity register, String phone) {
        ((TextView) register.findViewById(R.id.register_et_phone)).setText(phone);
        register.findViewById(R.id.register_tv_getyzm).performClick();
        // The code is printed from another thread, so this polls until codeFor matches this phone.
        // The second read returns the same last match.
        waitUntil(() -> SmsInbox.codeFor(phone) != null);
        return SmsInbox.codeFor(phone);
    }

    private void submit(String code) {
        type(R.id.register_et_pwd, "abc123");
        type(R.id.register_et_rpwd, "abc123");
        type(R.id.register_et_yzm, code);
        register.findViewById(R.id.register_tv_register).performClick();
    }

    @Test
    public void newPhoneRegistersWithThePrintedCodeAndCanLogIn() {
        String phone = SmsInbox.newPhone();
        String code = requestCode(register, phone);
        assertNotNull(code);
        TextView codeButton = register.findViewById(R.id.register_tv_getyzm);
        // Once a code is sent, the button shows a countdown. Only the suffix is checked, so any
        // remaining number of seconds passes.
        assertTrue(waitUntil(() -> codeButton.getText().toString().endsWith("秒后重新获取")));

        submit(code);
        // Registering finishes the screen asynchronously, so the test waits before it reads the
        // started activity.
        waitUntil(register::isFinishing);
        assertEquals(WriteUserInfoActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // an empty profile sends the next login to the profile form too
        assertEquals(WriteUserInfoActivity.class.getName(),
                LoginActivityTest.nextScreen(LoginActivityTest.logIn(phone, "abc123")));
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = SmsInbox.newPhone();
        String code = requestCode(register, phone);
        // Submits a six-digit code that is sure to differ from the real one: "000000", or "111111"
        // when the real code happens to be "000000".
        submit(code.equals("000000") ? "111111" : "000000");
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registeredPhoneGetsNoCodeAndTheButtonComesBack() {
        // A phone number the backend already holds, so the code request is refused.
        type(R.id.register_et_phone, "13800000002");
        register.findViewById(R.id.register_tv_getyzm).performClick();
        assertTrue(waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        // the countdown stops so another code can be asked for at once
        assertTrue(waitUntil(() -> "获取验证码".equals(
                ((TextView) register.findViewById(R.id.register_tv_getyzm)).getText().toString())));
    }

    @Test
    public void protocolLinkOpensTheAgreement() {
        register.findViewById(R.id.register_tv_protocol).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the agreement screen from the intent the link started, so that its extras reach
        // it as they would on a device.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertFalse(agreement.isFinishing());
        assertNotNull(agreement.findViewById(R.id.aa_webview));
    }
}
