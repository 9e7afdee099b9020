/*
 * Fills the profile form for a freshly registered doctor, then checks what the server record and
 * the saved user hold afterwards. newDoctor seeds both the server's doctor list and the app's
 * stored user, so the form starts empty for that doctor. The hospital comes back from the search
 * screen as an activity result. Departments then load from the server, and department, sex and
 * level are picked through dialogs. Submitting with a field missing is refused by toast.
 * Submitting a complete form opens the upload screen.
 */
package me.velneto.doctor.activity.launcher;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment1.SearchHospitalActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.stub.State;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fill in the profile: every field, the hospital from the search, the department from the server; then the upload screen. */
@RunWith(RobolectricTestRunner.class)
public class WriteUserInfoActivityTest {

    /** A doctor just registered (no name yet), kept by the server and stored as the app's user. */
    static JSONObject newDoctor(int docid) throws Exception {
        // Copies doctor 1001's user-info entry and overrides its id, phone, name, audit state and
        // picture fields. The phone is "139" followed by 10000000 plus the docid, so docid 3901
        // gives 13910003901.
        JSONObject doctor = new JSONObject(State.userInfo(State.doctor("1001")).getJSONObject(0).toString())
                .put("docid", docid).put("phonenum", "139" + (10000000 + docid)).put("name", "").put("audit", 1)
                .put("facePic", "").put("licensePic", "").put("titlePic", "").put("idcPic", "");
        // The record is added to the server's list by reference. Later assertions read this same
        // JSONObject to see what the server stored.
        State.doctors.add(doctor);
        // Stored as the app's current user, so the activity under test loads this doctor.
        PersistentStore.saveUserInfo(JsonHelper.parseObject(doctor.toString(), UserInfo.class));
        return doctor;
    }

    private WriteUserInfoActivity form;

    @Before
    public void start() {
        AppTest.startBackend();
    }

    /**
     * Opens the field's picker dialog and confirms it unchanged, which keeps whatever value the
     * dialog shows first.
     */
    private void pick(int fieldId) {
        form.findViewById(fieldId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void aFilledFormIsSavedAndOpensTheUploadScreen() throws Exception {
        JSONObject doctor = newDoctor(3901);
        form = Robolectric.buildActivity(WriteUserInfoActivity.class).setup().get();
        form.findViewById(R.id.aw_et_keshi).performClick();
        // The department picker needs a hospital first, so tapping it early only shows a toast.
        assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.aw_et_name)).setText("赵敏");
        form.findViewById(R.id.aw_et_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dvs_tv_girl).performClick();
        form.findViewById(R.id.aw_et_hospital).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchHospitalActivity.class.getName(), search.getComponent().getClassName());
        // Hands back the search screen's answer as the result of the exact intent it was started
        // with: a hospital id and name.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("HospitalId", "3").putExtra("HospitalName", "首都儿科研究所附属儿童医院"));
        // Departments are fetched for that hospital on another thread. Picking one before
        // deptNames arrives would open an empty dialog.
        assertTrue(waitUntil(() -> form.deptNames != null));
        pick(R.id.aw_et_keshi);
        form.findViewById(R.id.btn_submit).performClick();
        // The level is still empty, so submit is refused here.
        assertEquals("请完善所有信息", ShadowToast.getTextOfLatestToast());
        pick(R.id.aw_et_level);
        form.findViewById(R.id.btn_submit).performClick();

        assertTrue(waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals(UploadAuthActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("赵敏", doctor.getString("name"));
        assertEquals("女", doctor.getString("sex"));
        assertEquals("首都儿科研究所附属儿童医院", doctor.getString("hospitalname"));
        // The server keeps whichever department the confirmed dialog put into the field, so the
        // field's text is the expected value.
        assertEquals(((TextView) form.findViewById(R.id.aw_et_keshi)).getText().toString(), doctor.getString("hospitaldept"));
        // The title picked through the level dialog is also written to the locally saved user.
        assertEquals("主任医师", PersistentStore.loadUserInfo().getTitle());
    }

    @Test
    public void cancelLogsOut() throws Exception {
        SharedPrefs.putBoolean("is_login", true);
        form = Robolectric.buildActivity(WriteUserInfoActivity.class).setup().get();
        form.findViewById(R.id.title_right_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The default true makes the check fail if the key is missing, so the flag must have been
        // written as false.
        assertFalse(SharedPrefs.getBoolean("is_login", true));
        assertTrue(form.isFinishing());
    }
}
