/*
 * Robolectric tests of AuthStatusActivity for stub doctor 1003, whose audit failed, and doctor
 * 1002, whose audit is pending. Each test saves that doctor as the logged-in user, builds the
 * screen, checks its texts, taps its one button and reads the started intent.
 */
package me.velneto.doctor.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.stub.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audit status: failed shows the reason and uploads again; pending logs out. */
@RunWith(RobolectricTestRunner.class)
public class AuthStatusActivityTest {

    private AuthStatusActivity showStatusOf(String docid) throws Exception {
        // The screen reads the audit state from the saved user, so the user has to be stored
        // before the activity is built.
        PersistentStore.saveUserInfo(JsonHelper.parseObject(State.userInfo(State.doctor(docid)).getJSONObject(0).toString(), UserInfo.class));
        return Robolectric.buildActivity(AuthStatusActivity.class).setup().get();
    }

    private String text(AuthStatusActivity status, int id) {
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedAuditShowsTheReasonAndUploadsAgain() throws Exception {
        AuthStatusActivity status = showStatusOf("1003");
        assertEquals("认证失败", text(status, R.id.aas_tv_des1));
        assertEquals("执业证书照片不清晰，请重新上传", text(status, R.id.aas_tv_des2));
        status.findViewById(R.id.btn_login).performClick();
        assertEquals(UploadAuthActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPendingAuditLogsOut() throws Exception {
        // Setting the flag first means the final check proves the logout changed it; the default
        // of true also makes a missing key fail.
        SharedPrefs.putBoolean("is_login", true);
        AuthStatusActivity status = showStatusOf("1002");
        assertEquals("您的资料正在审核中，请耐心等待", text(status, R.id.aas_tv_des1));
        status.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(status).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(SharedPrefs.getBoolean("is_login", true));
    }
}
