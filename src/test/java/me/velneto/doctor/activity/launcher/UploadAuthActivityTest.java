/*
 * Walks the certificate-upload screen through the real photo picker, answering the picker's
 * outside requests by hand. A camera answer goes through the crop step, and a gallery answer
 * returns a content URI. A small ContentProvider registered under the "media" authority serves
 * those URIs. It maps each id to a file path that the picker reads from the _data column. Each
 * chosen picture's result is forwarded from the picker to the upload screen, after which submit
 * sends the pictures and opens the audit status. Other tests cover a missing licence, logout, an
 * undecodable file, a picker recreated while the camera is open, and two concurrent PicUploader
 * calls.
 */
package me.velneto.doctor.activity.launcher;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.activity.SelectPicActivity;
import me.velneto.doctor.util.PicUploader;
import me.velneto.stub.UploadRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Upload the certificate photos: face (camera and crop, Qiniu), licence, title and ID (gallery, PicUploader); then the audit. */
@RunWith(RobolectricTestRunner.class)
public class UploadAuthActivityTest {

    /** The phone's media store: its pictures by id, each with its file path in the _data column; it scans files handed to the camera. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the list of paths is shared by every test in the JVM and only grows. A URI's
         * id is its index here.
         */
        static final List<String> paths = new ArrayList<String>();

        /**
         * Appends the path and returns a URI ending in its index. For example, the first file
         * added gives id 0, and the third gives id 2.
         */
        static Uri add(File file) {
            paths.add(file.getPath());
            return Uri.parse("content://media/external/images/media/" + (paths.size() - 1));
        }

        /**
         * The reverse of add: it parses the URI's last segment as an index. A URI that add did not
         * produce throws.
         */
        static File file(Uri uri) {
            return new File(paths.get(Integer.parseInt(uri.getLastPathSegment())));
        }

        /**
         * The picker reaches this through a provider call with a file path as arg. The path is
         * registered like any other picture, and its URI comes back under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores columns, selection and order. It always returns one row holding the file path
         * under the _data column, which is enough for a picker that resolves a URI to a path.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void start() {
        AppTest.startBackend();
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /**
     * Creates the parent directories first, because the camera and cache paths may not exist yet.
     * It then writes a size-by-size ARGB PNG at full quality and returns the same file for
     * chaining.
     */
    private static File picture(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a picture slot and answers the picker's request as the camera (and crop) or the gallery would. */
    private void choose(UploadAuthActivity upload, int slot, boolean camera) throws Exception {
        // Tapping a slot starts the picker. Its intent is kept so that the picker's result can be
        // delivered back against it at the end.
        upload.findViewById(slot).performClick();
        Intent toPicker = shadowOf(upload).getNextStartedActivity();
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, toPicker).setup().get();
        picker.findViewById(camera ? R.id.view_userpic_bt_takephoto : R.id.view_userpic_bt_photo).performClick();
        // The intent the picker starts outward, either to the camera or to the gallery, according
        // to the button pressed.
        Intent outside = shadowOf(picker).getNextStartedActivity();
        if (camera) {
            // Plays the camera's part: it writes a 600-pixel picture at the output URI the picker
            // supplied, and that URI resolves back to a file through the gallery provider.
            picture(Gallery.file((Uri) outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 600);
            shadowOf(picker).receiveResult(outside, Activity.RESULT_OK, null);
            Intent crop = shadowOf(picker).getNextStartedActivity();
            // Plays the crop step: it answers with a 300 by 300 bitmap under the "data" extra.
            shadowOf(picker).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        } else {
            // The file name includes the slot's view id, so each gallery slot gets its own file in
            // the cache directory.
            File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-" + slot + ".png"), 200);
            shadowOf(picker).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Gallery.add(file)));
        }
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between separately built activities. The picker's
        // result code and intent are handed to the upload screen by hand.
        shadowOf(upload).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void fourPicturesAreUploadedAndTheDoctorWaitsForTheAudit() throws Exception {
        // The docid is unique to this test, so the server-side record checked below belongs to
        // this test alone.
        JSONObject doctor = WriteUserInfoActivityTest.newDoctor(3902);
        UploadAuthActivity upload = Robolectric.buildActivity(UploadAuthActivity.class).setup().get();
        choose(upload, R.id.aua_iv_header, true);
        choose(upload, R.id.aua_rl1_iv2, false);
        choose(upload, R.id.aua_rl2_iv2, false);
        choose(upload, R.id.aua_rl3_iv2, false);
        upload.findViewById(R.id.btn_submit).performClick();

        // Submitting uploads and posts asynchronously. peek waits without consuming the intent
        // that the next line takes.
        assertTrue(waitUntil(() -> shadowOf(upload).peekNextStartedActivity() != null));
        Intent status = shadowOf(upload).getNextStartedActivity();
        assertEquals(AuthStatusActivity.class.getName(), status.getComponent().getClassName());
        // The server record moves from audit 1, set by newDoctor, to 2 once the pictures are
        // submitted.
        assertEquals(2, doctor.getInt("audit"));
        for (String key : new String[]{"facePic", "licensePic", "titlePic", "idcPic"}) {
            // Each of the four picture fields must now hold a URL under the upload route's image
            // base. The key is the assertion message, so a failure names the field.
            assertTrue(key, doctor.getString(key).startsWith(UploadRoutes.IMAGE_BASE));
        }
        assertTrue(upload.isFinishing());
    }

    @Test
    public void noLicenceOrTitlePictureIsRefused() throws Exception {
        JSONObject doctor = WriteUserInfoActivityTest.newDoctor(3903);
        UploadAuthActivity upload = Robolectric.buildActivity(UploadAuthActivity.class).setup().get();
        // With no pictures chosen, submit is refused with a toast and nothing is sent.
        upload.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传执业证或职称证", ShadowToast.getTextOfLatestToast());

        // A licence picture alone is enough to pass the check, even though the face and other
        // slots stay empty.
        choose(upload, R.id.aua_rl1_iv2, false);
        upload.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(() -> shadowOf(upload).peekNextStartedActivity() != null));
        assertEquals(AuthStatusActivity.class.getName(),
                shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        assertTrue(doctor.getString("licensePic").startsWith(UploadRoutes.IMAGE_BASE));
    }

    @Test
    public void cancelLogsOutInAClearedTask() {
        UploadAuthActivity upload = Robolectric.buildActivity(UploadAuthActivity.class).setup().get();
        upload.findViewById(R.id.title_right_tv).performClick();
        Intent login = shadowOf(upload).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly these two, so the login opens in a cleared task with nothing
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void aPictureThatDoesNotDecodeIsRefused() throws Exception {
        // By default Robolectric decodes any bytes to a bitmap. Turning that off makes
        // BitmapFactory fail on text, as a device would.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: what is no picture does not decode
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        Files.write(file.toPath(), "no picture".getBytes());
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        picker.findViewById(R.id.view_userpic_bt_photo).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Gallery.add(file)));
        assertEquals("找不到该图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void thePhotoIsCroppedWhenThePickerWasMadeAnewMeanwhile() {
        ActivityController<SelectPicActivity> controller = Robolectric.buildActivity(SelectPicActivity.class).setup();
        controller.get().findViewById(R.id.view_userpic_bt_takephoto).performClick();
        // recreate() destroys the picker and builds a new one after the camera request was made.
        // The result below reaches the new instance.
        SelectPicActivity picker = controller.recreate().get();
        // Request code 2 is the camera's. The new instance must still start the crop, so the
        // camera request has to survive the recreation.
        picker.onActivityResult(2, Activity.RESULT_OK, null); // the camera's request
        assertEquals("com.android.camera.action.CROP", shadowOf(picker).getNextStartedActivity().getAction());
    }

    /**
     * A callback that only collects results into the given list and ignores status codes.
     */
    private static PicUploader.UploadCallback into(final List<String> results) {
        return new PicUploader.UploadCallback() {
            @Override public void onResult(String result) { results.add(result); }
            @Override public void onCode(int code) { }
        };
    }

    @Test
    public void twoUploadsAtOnceEachAnswerTheirOwnCaller() throws Exception {
        String path = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "both.png"), 20).getPath();
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        // The same file is uploaded twice at once, each call with its own callback list.
        PicUploader.getInstance().upload(path, into(first), null);
        PicUploader.getInstance().upload(path, into(second), null);
        assertTrue(waitUntil(() -> first.size() + second.size() == 2));
        // With two results in total and one in the first list, each caller received exactly its
        // own answer, and none was given to the other.
        assertEquals(1, first.size());
    }
}
