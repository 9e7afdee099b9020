/*
 * Opens the camera once the preview surface exists, sends preview frames to ScanPreviewCallback,
 * and releases the camera when the surface is destroyed. Each frame goes through the static
 * decode; the first non-null text goes to returnResult, which sets scanned and finishes with
 * RESULT_OK and the text. Any failure while setting up the camera finishes the activity with no
 * result set.
 */
package me.velneto.doctor.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;

/**
 * 扫描二维码：从相机预览帧中识别，结果以 "resultString" 返回给调用者
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    Camera camera;
    /**
     * Set once a code is decoded. The preview callback checks it, so frames delivered after the
     * first result are not decoded or returned again.
     */
    boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.as_sv_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview for portrait. Frame data keeps the sensor's
            // orientation, and decode reads it unrotated.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                // Continuous focus is applied only when the camera lists it; otherwise the default
                // focus mode stays.
                camera.setParameters(parameters);
            }
            camera.setPreviewCallback(new ScanPreviewCallback(this));
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // 没有相机或相机被占用
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears the callback before stopping, so no frame reaches the decoder once the camera
            // is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 识别一帧 YUV 预览数据中的二维码，没有识别出时返回 null
     */
    static String decode(byte[] data, int width, int height) {
        // Uses the whole frame without cropping. The source reads the first width*height bytes,
        // which in the default NV21 preview format are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // Most frames hold no readable code, so a failed decode returns null and scanning
            // continues with the next frame.
            return null;
        }
    }

    /**
     * 返回扫描结果并关闭
     */
    final void returnResult(String resultString) {
        // Set before finishing, because preview callbacks can still arrive until the surface is
        // destroyed.
        scanned = true;
        Intent intent = new Intent();
        intent.putExtra("resultString", resultString);
        setResult(RESULT_OK, intent);
        finish();
    }
}
