/*
 * Drives OnlineConsultDetailActivity for consults 501 to 503 served by the stub backend. Opening
 * waits until the name is filled and the loading dialog has closed. Replies are read from
 * activity.replies with the newest first, once the backend has answered. A picture reply goes
 * through SelectPicActivity and a media Uri resolved by MediaStoreProvider, and a failed upload
 * closes the screen. The last test captures ZoomImageView's drawing matrix through a Canvas that
 * records every drawBitmap, checking pinch, drag, cancel and a wide picture.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.activity.SelectPicActivity;
import me.velneto.doctor.bean.OnlineReply;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.widget.ZoomImageView;
import me.velneto.phone.MediaStoreProvider;
import me.velneto.stub.State;

/** Answering a consult: its question and pictures, the replies, a text, emoji or picture reply. */
@RunWith(RobolectricTestRunner.class)
public class OnlineConsultDetailActivityTest {

    private OnlineConsultDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTest.startBackend();
        // logged in as doctor 1001, as the login saves it
        PersistentStore.saveUserInfo(JsonHelper.parseJsonList(
                State.userInfo(State.doctorByPhone("13800000000")).toString(), UserInfo.class).get(0));
    }

    private void open(int consultId) {
        // The consult id travels as the OnlineAdvisoryId extra.
        activity = Robolectric.buildActivity(OnlineConsultDetailActivity.class,
                new Intent().putExtra("OnlineAdvisoryId", consultId)).setup().get();
        // Both conditions are polled, so that no test starts while the loading dialog is still up.
        assertTrue(waitUntil(() -> ((TextView) activity.findViewById(R.id.vod_tv_name)).length() > 0
                && !activity.loadingDialog.isShowing()));
    }

    private OnlineReply newestReply() {
        // Index 0 is the newest; the tests rely on a new reply being put at the front.
        return activity.replies.get(0);
    }

    private int icon() {
        // The resource the emoji button's drawable was made from, to tell the keyboard icon from
        // the emoji icon.
        return shadowOf(activity.browButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTextReplyWithAnEmojiJoinsTheReplies() {
        open(501);
        assertTrue(waitUntil(() -> activity.replies.size() >= 2));
        // Tapping the question's pictures opens a dialog, which is dismissed so it does not cover
        // the reply controls.
        activity.findViewById(R.id.vod_ll_pic).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        activity.replyEditText.setText("多喝水，注意休息");
        // Cursor at the end, so the emoji is appended after the text.
        activity.replyEditText.setSelection(activity.replyEditText.length());
        // The first tap opens the popup and shows the keyboard icon; the second closes it and
        // restores the emoji icon.
        activity.browButton.performClick();
        assertTrue(activity.emojiPopup.isShowing());
        assertEquals(R.drawable.ic_keyboard_grey_500_36dp, icon());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0).performClick();
        activity.browButton.performClick();
        assertFalse(activity.emojiPopup.isShowing());
        assertEquals(R.drawable.emoji_people, icon());

        activity.findViewById(R.id.aoad_tv_send).performClick();
        assertTrue(waitUntil(() -> "多喝水，注意休息\uD83D\uDE00".equals(newestReply().getContent())));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张明", newestReply().getName());
        // Sending clears the input field.
        assertEquals(0, activity.replyEditText.length());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndReplied() throws Exception {
        // Registered first so the media Uri handed back below can be resolved to the file.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File picture = new File(Environment.getExternalStorageDirectory(), "Download/rash.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 200x150 JPEG gives the upload some content.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        open(502);
        activity.findViewById(R.id.aoad_tv_pic).performClick();
        // The picture button starts SelectPicActivity for a result; that intent is used to build
        // the activity here.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, choose.intent).setup().get();
        select.findViewById(R.id.view_userpic_bt_photo).performClick();
        // the gallery answers with the chosen picture's media Uri
        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Stands in for the gallery answering with the picture's media Uri; SelectPicActivity
        // turns it into its own result and finishes.
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(MediaStoreProvider.uriOf(picture)));
        assertTrue(select.isFinishing());
        // Hands SelectPicActivity's result code and intent back to the detail screen, as the
        // system would.
        shadowOf(activity).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The upload and the reply are both asynchronous; a picture reply has a picture path under
        // the upload server's files and empty text.
        assertTrue(waitUntil(() -> !activity.replies.isEmpty() && newestReply().getPicPath().startsWith("http://upload.example/files/")));
        assertEquals("", newestReply().getContent());
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        open(503);
        activity.findViewById(R.id.aoad_tv_send).performClick();
        // An empty input is refused with a toast.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUploadClosesTheScreen() {
        open(503);
        activity.findViewById(R.id.aoad_tv_pic).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        // the chosen picture is gone before it is uploaded
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK,
                new Intent().putExtra("picFilePath", new File(Environment.getExternalStorageDirectory(), "gone.jpg").getPath()));
        // A missing file makes the upload fail; the screen then finishes without leaving the
        // loading dialog up.
        assertTrue(waitUntil(() -> activity.isFinishing()));
        assertFalse(activity.loadingDialog.isShowing());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Takes x,y pairs: pointer i gets id i at (xy[2i], xy[2i+1]), and an odd trailing value is
        // dropped by the integer division.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aZoomedOrDraggedPictureStaysPutWhenRedrawn() {
        open(501);
        activity.findViewById(R.id.vod_ll_pic).performClick();
        // The dialog's content holds the pager, whose pages are added asynchronously; the first
        // page is the zoom view.
        ViewGroup pager = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(waitUntil(() -> pager.getChildCount() > 0));
        ZoomImageView zoom = (ZoomImageView) pager.getChildAt(0);
        float[] drawn = new float[9];
        // Records the matrix of each drawBitmap call into drawn, so scale and translation can be
        // read after draw().
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                matrix.getValues(drawn);
            }
        };
        // the 120x90 picture, drawn 1:1 in the middle, is pinched to 4 times and dragged
        assertTrue(waitUntil(() -> { zoom.draw(canvas); return drawn[Matrix.MSCALE_X] == 1; }));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // The second finger's index, 1, goes in the action's pointer-index bits through 1 << 8;
        // the fingers start 50 pixels apart.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 200, 150, 200));
        // The fingers spread to 200 pixels apart, and 200 divided by 50 gives the factor of 4.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
        zoom.draw(canvas);
        float x = drawn[Matrix.MTRANS_X];
        zoom.draw(canvas);
        // A second draw gives the same translation, so drawing does not change the matrix.
        assertEquals(x, drawn[Matrix.MTRANS_X], 0);
        // With the second finger up, the moves from 100 to 120 are a one-finger drag of 20 pixels,
        // which shifts the translation by exactly 20.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, 50, 200, 250, 200));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 200));
        zoom.draw(canvas);
        assertEquals(x + 20, drawn[Matrix.MTRANS_X], 0);
        zoom.draw(canvas);
        assertEquals(x + 20, drawn[Matrix.MTRANS_X], 0);
        // the pager takes the next swipe; a new drag starts where its finger lands
        zoom.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 130, 200));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 200));
        // The new drag starts at 60, so a move to 60 gives no shift; measured from the old 130 it
        // would have moved by -70.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 200));
        zoom.draw(canvas);
        assertEquals(x + 20, drawn[Matrix.MTRANS_X], 0);
        // a wide picture then fills the width from its left edge, also when dragged
        zoom.setImageBitmap(Bitmap.createBitmap(zoom.getWidth() * 2, 100, Bitmap.Config.ARGB_8888));
        zoom.draw(canvas);
        // A move of 10 pixels, yet the translation stays 0 and the left edge stays at the view's
        // left.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 200));
        zoom.draw(canvas);
        assertEquals(0, drawn[Matrix.MTRANS_X], 0);
    }
}
