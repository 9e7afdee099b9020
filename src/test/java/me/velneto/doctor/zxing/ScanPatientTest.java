/*
 * Runs the scan flow end to end. After logging in, the list screen's title button opens a popup
 * whose first entry starts ScanActivity for a result. A synthetic camera frame carrying a QR code
 * is fed to that screen, and its result is replayed onto the list, which then opens
 * SignUserDetailActivity for the scanned id. A second test skips the camera, hands the list a
 * result directly, and checks that a code not taken as a patient only raises a toast and starts
 * nothing.
 */
package me.velneto.doctor.zxing;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment1.SignUserDetailActivity;
import me.velneto.doctor.activity.fragment1.SignUserJobsTest;
import me.velneto.doctor.activity.fragment1.SignUserListActivity;

/** The scan job: SignUserList's "+" popup, the camera sees a parent's code, the patient opens. */
@RunWith(RobolectricTestRunner.class)
public class ScanPatientTest {

    @Test
    public void parentCodeOpensPatient() throws Exception {
        SignUserJobsTest.logIn();
        SignUserListActivity list = Robolectric.buildActivity(SignUserListActivity.class).setup().get();
        list.title_right_iv.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.vp_tv_0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Keep started: receiveResult later matches the result to this request through the same
        // intent.
        assertEquals(98, started.requestCode);
        shadowOf(list).getNextStartedActivity(); // the same start, logged twice

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        // The preview surface is announced by hand here, before the frame is sent to scan.camera.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.as_sv_preview)).getHolder());
        BitMatrix code = new QRCodeWriter().encode("WXYH_2002", BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[640 * 480 * 3 / 2]; // NV21 preview frame, the code in its Y plane
        for (int i = 0; i < 640 * 480; i++) {
            // The 400×400 code is drawn with its top-left at (120, 40) in the 640×480 frame, so
            // 120 + 400 + 120 = 640 across and 40 + 400 + 40 = 480 down. Dark modules are 0,
            // everything else 255, and the chroma bytes after the Y plane stay 0.
            int x = i % 640 - 120, y = i / 640 - 40;
            frame[i] = (byte) (x >= 0 && x < 400 && y >= 0 && y < 400 && code.get(x, y) ? 0 : 255);
        }
        shadowOf(scan.camera).invokePreviewCallback(frame);
        // The scan screen's result code and intent are delivered to the list as if ScanActivity
        // had finished.
        shadowOf(list).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        // After that result, the next start is the detail screen, with the scanned text as its
        // userId extra.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("WXYH_2002", opened.getStringExtra("userId"));
        Activity detail = Robolectric.buildActivity(SignUserDetailActivity.class, opened).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.title_name);
        // The name is filled in later, so waitUntil keeps polling until the title shows it.
        assertTrue(waitUntil(() -> "陈刚".equals(name.getText().toString())));
    }

    @Test
    public void otherCodeIsNotAPatient() throws Exception {
        SignUserJobsTest.logIn();
        SignUserListActivity list = Robolectric.buildActivity(SignUserListActivity.class).setup().get();
        Intent scan = new Intent(list, ScanActivity.class);
        list.startActivityForResult(scan, 98);
        shadowOf(list).getNextStartedActivity();
        // The result carries the code in the resultString extra, with RESULT_OK.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("resultString", "WXYS_1001"));
        assertEquals(list.getString(R.string.not_wxuser), ShadowToast.getTextOfLatestToast());
        // Nothing is started after the toast, so the list stays on screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
