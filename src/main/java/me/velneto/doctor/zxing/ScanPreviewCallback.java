package me.velneto.doctor.zxing;

import android.hardware.Camera;

/**
 * Decodes each preview frame until one holds a QR code, then hands its text back.
 */
class ScanPreviewCallback implements Camera.PreviewCallback {
    final ScanActivity activity;

    ScanPreviewCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames already queued after a result are ignored.
        if (activity.scanned) {
            return;
        }
        // The size is read on every frame so the decode always matches the preview size the frame
        // was taken at.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = ScanActivity.decode(data, size.width, size.height);
        if (result != null) {
            // Preview callbacks run on the thread that opened the camera, here the main thread, so
            // finish() may be called directly.
            activity.returnResult(result);
        }
    }
}
