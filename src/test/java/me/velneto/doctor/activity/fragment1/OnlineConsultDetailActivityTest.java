package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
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
        activity = Robolectric.buildActivity(OnlineConsultDetailActivity.class,
                new Intent().putExtra("OnlineAdvisoryId", consultId)).setup().get();
        assertTrue(waitUntil(() -> ((TextView) activity.findViewById(R.id.vod_tv_name)).length() > 0
                && !activity.loadingDialog.isShowing()));
    }

    private OnlineReply newestReply() {
        return activity.replies.get(0);
    }

    private int icon() {
        return shadowOf(activity.browButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTextReplyWithAnEmojiJoinsTheReplies() {
        open(501);
        assertTrue(waitUntil(() -> activity.replies.size() >= 2));
        activity.findViewById(R.id.vod_ll_pic).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        activity.replyEditText.setText("多喝水，注意休息");
        activity.replyEditText.setSelection(activity.replyEditText.length());
        activity.browButton.performClick();
        assertTrue(activity.emojiPopup.c());
        assertEquals(R.drawable.ic_keyboard_grey_500_36dp, icon());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0).performClick();
        activity.browButton.performClick();
        assertFalse(activity.emojiPopup.c());
        assertEquals(R.drawable.emoji_people, icon());

        activity.findViewById(R.id.aoad_tv_send).performClick();
        assertTrue(waitUntil(() -> "多喝水，注意休息\uD83D\uDE00".equals(newestReply().getContent())));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张明", newestReply().getName());
        assertEquals(0, activity.replyEditText.length());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndReplied() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File picture = new File(Environment.getExternalStorageDirectory(), "Download/rash.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        open(502);
        activity.findViewById(R.id.aoad_tv_pic).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, choose.intent).setup().get();
        select.findViewById(R.id.view_userpic_bt_photo).performClick();
        // the gallery answers with the chosen picture's media Uri
        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(MediaStoreProvider.uriOf(picture)));
        assertTrue(select.isFinishing());
        shadowOf(activity).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertTrue(waitUntil(() -> !activity.replies.isEmpty() && newestReply().getPicPath().startsWith("http://upload.example/files/")));
        assertEquals("", newestReply().getContent());
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        open(503);
        activity.findViewById(R.id.aoad_tv_send).performClick();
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
        assertTrue(waitUntil(() -> activity.isFinishing()));
        assertFalse(activity.loadingDialog.isShowing());
    }
}
