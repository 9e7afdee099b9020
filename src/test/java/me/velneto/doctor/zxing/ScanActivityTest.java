package me.velneto.doctor.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.velneto.doctor.R;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void previewFrameHoldingQrCodeReturnsItsText() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.as_sv_preview);
        activity.surfaceCreated(surfaceView.getHolder());

        // A 640x480 NV21 frame (the camera's preview size) whose Y plane shows the code.
        BitMatrix matrix = new QRCodeWriter().encode("WXYH_1001", BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean black = x >= 120 && x < 520 && y >= 40 && y < 440 && matrix.get(x - 120, y - 40);
                frame[y * 640 + x] = (byte) (black ? 0 : 255);
            }
        }
        shadowOf(activity.camera).invokePreviewCallback(frame);

        assertTrue(activity.isFinishing());
        assertEquals("WXYH_1001", shadowOf(activity).getResultIntent().getStringExtra("resultString"));
    }
}
