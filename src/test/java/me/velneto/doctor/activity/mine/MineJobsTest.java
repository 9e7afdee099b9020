/*
 * Runs the Mine screens against the backend started by AppTest.startBackend, with the server's
 * current doctor and the app's saved user both set before each test. Most tests type into a
 * screen, tap its title-bar save, wait for the asynchronous request, and then reopen the screen or
 * a related one to see that the server kept the change. Activity results are forwarded by hand
 * between separately built activities. Tests that must fail a request do so by clearing
 * State.current or by unlisting the doctor. Tests that change lasting state, such as a password or
 * a post list, clone the doctor under a new docid first. The static pull and refreshing helpers
 * are also used by MessageJobsTest.
 */
package me.velneto.doctor.activity.mine;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.rong.eventbus.EventBus;
import me.velneto.doctor.AppTest;
import me.velneto.doctor.MainActivity;
import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.activity.fragment3.ArticleDetailActivity;
import me.velneto.doctor.activity.launcher.LoginActivity;
import me.velneto.doctor.activity.mine.gold.GoldDetailActivity;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.GoldDetail;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.widget.wheel.widget.WheelView;
import me.velneto.stub.State;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Mine screens' jobs, as doctor 1001 (13800000000) logged in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Runs before every test, so each one starts with a backend and doctor 1001 logged in on both
     * sides.
     */
    @Before
    public void logIn() throws Exception {
        AppTest.startBackend();
        logIn(State.doctorByPhone("13800000000"));
    }

    /** What a login leaves behind: the server's current doctor and the app's saved user. */
    private static void logIn(JSONObject doctor) throws Exception {
        // The server answers for whichever doctor is current; null makes its requests fail.
        State.current = doctor;
        // The saved user is built from the server's own user-info entry, so app and server agree
        // on every field.
        PersistentStore.saveUserInfo(JsonHelper.parseObject(State.userInfo(doctor).getJSONObject(0).toString(), UserInfo.class));
    }

    /**
     * setup() brings the activity to resumed. A null intent gives it Robolectric's default launch
     * intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    private static void typeAndSave(Activity activity, int edit, String text) {
        ((EditText) activity.findViewById(edit)).setText(text);
        activity.findViewById(R.id.title_right_tv).performClick();
    }

    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Sends a request through the app's HttpHelper and waits for the answer (test set-up). */
    private static void post(String url, String... keysAndValues) {
        // Pairs the varargs as key, value, key, value. An odd count throws on the last key.
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-element array, so the anonymous callback can set it and the wait below can see it.
        final boolean[] done = {false};
        HttpHelper.sendPost(url, params, new TextCallback() {
            public void onSuccess(String message) { done[0] = true; }
            public void onFailure(String message) { done[0] = true; }
        });
        // Success and failure both end the wait. The test does not check which one happened.
        assertTrue(waitUntil(() -> done[0]));
    }

    @Test
    public void editedIntroShowsInTheProfile() {
        IntroActivity intro = open(IntroActivity.class, new Intent().putExtra("docintro", "从医十年"));
        // The counter shows the text's character count: 4 for the four-character extra.
        assertEquals("4", intro.numberText.getText().toString());
        typeAndSave(intro, R.id.et_intro_content, "擅长儿童哮喘的长期管理");
        // Eleven characters after typing the new intro.
        assertEquals("11", intro.numberText.getText().toString());
        assertTrue(waitUntil(intro::isFinishing));

        MyInfoActivity info = open(MyInfoActivity.class);
        assertTrue(waitUntil(() -> "擅长儿童哮喘的长期管理".equals(info.userInfo.getIntro())));
        info.findViewById(R.id.rl_myinfo_intro).performClick();
        // The profile passes its current intro back to the editor under the same "docintro" extra.
        assertEquals("擅长儿童哮喘的长期管理", shadowOf(info).getNextStartedActivity().getStringExtra("docintro"));
    }

    @Test
    public void qrCodeCarriesTheDoctorsId() throws Exception {
        QRCodeActivity screen = open(QRCodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((android.widget.ImageView) screen.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing reads the ARGB pixels as luminance, and HybridBinarizer turns them into the
        // black-and-white matrix the reader needs.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only the code with no surroundings. Its
        // text must carry the doctor id 1001.
        assertEquals("WXYS_1001", new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
        assertEquals("张明", ((TextView) screen.findViewById(R.id.tv_name1)).getText().toString());
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheLedger() {
        BalanceActivity balance = open(BalanceActivity.class);
        assertTrue(waitUntil(() -> balance.balance != null));
        double before = balance.balance.getBalamt();
        balance.findViewById(R.id.ab_ll_tixian).performClick();
        Intent toApply = shadowOf(balance).getNextStartedActivity();

        ApplyCashActivity apply = open(ApplyCashActivity.class, toApply);
        ((EditText) apply.findViewById(R.id.et_account)).setText("zhangming@example.com");
        ((EditText) apply.findViewById(R.id.et_name)).setText("张明");
        // Amount 1 is typed last because typeAndSave also taps save.
        typeAndSave(apply, R.id.et_money, "1");
        assertTrue(waitUntil(apply::isFinishing));
        // The apply screen's result goes back to the balance screen against the intent that opened
        // it. The balance screen then reloads.
        shadowOf(balance).receiveResult(toApply, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // The balance must fall by exactly the withdrawn 1. Exact double comparison holds for
        // whole-number amounts.
        assertTrue(waitUntil(() -> balance.balance.getBalamt() == before - 1));

        GoldDetailActivity ledger = open(GoldDetailActivity.class);
        ListView list = (ListView) ledger.findViewById(R.id.xlist);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        // Position 0 is the list header, so position 1 is the newest group. Its first tally entry
        // is the withdrawal, recorded as -1.0.
        GoldDetail.TallyEntity latest = ((GoldDetail) list.getItemAtPosition(1)).getTally().get(0);
        assertEquals("提现", latest.getTitle());
        assertEquals(-1.0, latest.getValue(), 0);
    }

    @Test
    public void savedPriceIsReadBack() {
        EditPriceActivity price = open(EditPriceActivity.class);
        // Waits for the stored price to load into the field before overwriting it.
        assertTrue(waitUntil(() -> price.priceEdit.length() > 0));
        typeAndSave(price, R.id.et_price, "45");
        assertTrue(waitUntil(() -> toasted("价格设置成功")));
        EditPriceActivity again = open(EditPriceActivity.class);
        assertTrue(waitUntil(() -> "45".equals(again.priceEdit.getText().toString())));
    }

    @Test
    public void consultServiceHoursAreKept() {
        ServiceSettingActivity setting = open(ServiceSettingActivity.class);
        // A status of 0 means nothing has loaded yet. The test waits for the server's answer.
        assertTrue(waitUntil(() -> setting.serviceStatus != 0));
        if (!setting.serviceSwitch.isChecked()) {
            setting.serviceSwitch.performClick();
        }
        setting.findViewById(R.id.rl_custom_time).performClick();
        setting.beginTimeView.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) picker.findViewById(R.id.id_province);
        // A row height: one eighth of the wheel's height once it is laid out, else 24 dp in
        // pixels. At density 1.0 that is 24, so the drag below moves from 240 to 24, which is 216
        // pixels or nine rows.
        int row = wheel.getHeight() > 0 ? wheel.getHeight() / 8 : (int) (24 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        // One press, move and release, 60 ms apart in total, drags the wheel upward by nine rows.
        // The assertion below expects it to land on 09:00.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, row, 0));
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("09:00", setting.beginTimeView.getText().toString());
        setting.endTimeView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming the end picker untouched keeps its first value, 00:00.
        assertEquals("00:00", setting.endTimeView.getText().toString());
        // Leaving through the back button is what saves the settings, as the toast that follows
        // shows.
        setting.findViewById(R.id.title_back).performClick();
        assertTrue(waitUntil(() -> toasted("设置成功")));

        ServiceSettingActivity again = open(ServiceSettingActivity.class);
        // After saving with the switch on, the server reports status 2, and the reopened screen
        // shows the switch checked and the hours.
        assertTrue(waitUntil(() -> again.serviceStatus == 2));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_image_text_switch)).isChecked());
        assertEquals(View.VISIBLE, again.workTimeLayout.getVisibility());
        assertEquals("09:00", again.beginTimeView.getText().toString());
    }

    @Test
    public void favouritesOpenAndFollowTheArticlesState() {
        // Seeds a favourite article 3 and a favourite post 1 on the server before the screen
        // loads.
        post("http://api.clinic.example:8083/V25/Information/Info.aspx/FavorDocInfo", "docid", "1001", "listid", "3");
        post("http://api.clinic.example:8083/V25/Community/Community.aspx/OperateNote", "docid", "1001", "noteid", "1", "optType", "2");
        MyCollectActivity collect = open(MyCollectActivity.class);
        ListView articles = (ListView) collect.findViewById(R.id.inform_list);
        // rowOf returns -1 until the article appears, and the header takes row 0, so only a
        // positive row means found.
        assertTrue(waitUntil(() -> rowOf(articles, 3) > 0));
        int row = rowOf(articles, 3);
        assertEquals("favor", ((KnowledgeItemInfo) articles.getItemAtPosition(row)).getOpt());
        articles.performItemClick(null, row, 0);
        Intent opened = shadowOf(collect).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("listid", 0));

        // ArticleActivity reports an unfavourite on the bus; the list follows it.
        KnowledgeItemInfo event = new KnowledgeItemInfo();
        event.setClassid(1);
        event.setId(3);
        event.setOpt("");
        // Robolectric's main thread is the test thread, and the check follows post at once. The
        // list must update on the posting thread.
        EventBus.getDefault().post(event);
        assertEquals("", ((KnowledgeItemInfo) articles.getItemAtPosition(row)).getOpt());
        // another article's favourite leaves the row alone
        event.setId(4);
        event.setOpt("favor");
        EventBus.getDefault().post(event);
        assertEquals("", ((KnowledgeItemInfo) articles.getItemAtPosition(row)).getOpt());

        ((android.widget.RadioButton) collect.tabGroup.getChildAt(1)).setChecked(true);
        ListView posts = (ListView) collect.findViewById(R.id.post_list);
        // The post tab loads its list on first selection. More than two rows means the post has
        // arrived beyond the list's own extra rows.
        assertTrue(waitUntil(() -> posts != null && posts.getAdapter() != null && posts.getAdapter().getCount() > 2));
        posts.performItemClick(null, 1, 0);
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
    }

    private static int rowOf(ListView list, int articleId) {
        // Skips non-article rows such as headers and footers. It returns -1 while the adapter is
        // null or the id is absent.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof KnowledgeItemInfo && ((KnowledgeItemInfo) item).getId() == articleId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void myPostsAreListedLikedAndOpened() {
        MyPostActivity screen = open(MyPostActivity.class);
        assertTrue(waitUntil(() -> screen.articles.size() > 0));
        ArticleItemInfo post = screen.articles.get(0);
        assertEquals(1001, post.getDocid());
        // Like count and hot count are read before the tap. A like toggles, changing the hot count
        // by one in either direction.
        int liked = post.getDianzan();
        int hot = post.getHotnum();
        View row = screen.listView.getAdapter().getView(1, null, screen.listView);
        row.findViewById(R.id.ia_iv_zan).performClick();
        assertTrue(waitUntil(() -> post.getDianzan() != liked));
        // If the post was liked (1), un-liking lowers the hot count by one; otherwise it rises by
        // one. The row's text must show the new count.
        assertEquals(hot + (liked == 1 ? -1 : 1), post.getHotnum());
        assertEquals(String.valueOf(post.getHotnum()), ((TextView) row.findViewById(R.id.ia_tv_zan)).getText().toString());

        screen.listView.performItemClick(row, 1, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The detail receives the whole post as a Serializable extra, matched here by id.
        assertEquals(post.getId(), ((ArticleItemInfo) opened.getSerializableExtra("articleItemInfo")).getId());
    }

    @Test
    public void failedRefreshOfMyPostsStopsTheSpinner() throws Exception {
        // A copy under docid 1516, so making its requests fail does not touch doctor 1001.
        JSONObject doctor = new JSONObject(State.current.toString()).put("docid", 1516);
        State.doctors.add(doctor);
        logIn(doctor);
        MyPostActivity screen = open(MyPostActivity.class);
        assertTrue(waitUntil(() -> screen.listView.getAdapter() != null));
        // Removing the doctor and clearing the current one makes the next refresh answer with a
        // failure.
        State.doctors.remove(doctor); // the stand-in no longer knows the doctor: it answers with a failure
        State.current = null;
        pull(screen.listView);
        assertTrue(waitUntil(() -> !refreshing(screen.listView)));
    }

    /** Pulls the list down past its header, as a finger does to refresh it, and lets the refresh's request go. */
    static void pull(ListView list) {
        // Moves the finger 400 pixels down, from y 10 to y 410, within 20 ms. That is far enough
        // to pull the header out and start a refresh on release.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 410, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 410, 0));
        // The header must be out right after the release, or the pull did not start a refresh.
        assertTrue(refreshing(list));
        // Runs main-looper tasks due within one second, so work the list posted after the release
        // gets to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Whether the list's refresh header is still out, its spinner running. */
    static boolean refreshing(ListView list) {
        // Builds the adapter's view 0, the header, and reads its layout height. A height of 0 or
        // less counts as closed.
        return list.getAdapter().getView(0, null, list).getLayoutParams().height > 0;
    }

    @Test
    public void failedLedgerPageIsAskedForAgain() {
        // Seven extra withdrawals, so the ledger has entries beyond the first page of ten.
        for (int i = 0; i < 7; i++) {
            post("http://api.example:8082/V2/Doctor/DUserAccount.aspx/SaveDocWDCash", "doctorid", "1001", "txamt", "1", "acc", "a", "accname", "b");
        }
        GoldDetailActivity ledger = open(GoldDetailActivity.class);
        ListView list = (ListView) ledger.findViewById(R.id.xlist);
        // entries counts tally items inside the groups, not list rows.
        assertTrue(waitUntil(() -> entries(list) == 10));
        JSONObject doctor = State.current;
        // A null current doctor makes the backend fail the next page request, which the screen
        // reports with a toast.
        State.current = null; // the stand-in fails the next page
        ledger.onLoadMore();
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        State.current = doctor;
        // With the doctor restored, the same call must fetch the page again, so the failed page
        // was not counted as loaded.
        ledger.onLoadMore();
        assertTrue(waitUntil(() -> entries(list) > 10));
    }

    private static int entries(ListView list) {
        int count = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            count += item instanceof GoldDetail ? ((GoldDetail) item).getTally().size() : 0;
        }
        return count;
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // A copy under docid 1515 with its own phone and token, so changing its password leaves
        // doctor 1001's login alone.
        JSONObject doctor = new JSONObject(State.doctorByPhone("13800000000").toString())
                .put("docid", 1515).put("phonenum", "13800001515").put("token", "rong-token-1515");
        State.doctors.add(doctor);
        logIn(doctor);

        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.et_currentpsw)).setText("654321");
        ((EditText) modify.findViewById(R.id.et_newpsw)).setText("abc12345");
        typeAndSave(modify, R.id.et_renewpsw, "abc12345");
        // A wrong current password is refused by the server, and the screen stays open for another
        // try.
        assertTrue(waitUntil(() -> toasted("原密码错误")));
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.et_currentpsw)).setText("123456");
        modify.findViewById(R.id.title_right_tv).performClick();
        assertTrue(waitUntil(() -> toasted("密码修改成功") && modify.isFinishing()));

        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800001515");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous. peek keeps checking without consuming, until MainActivity is
        // next.
        assertTrue(waitUntil(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        }));
    }

    @Test
    public void feedbackNeedsTextThenIsSent() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // An empty save is refused at once, with no request, so the toast is checked without
        // waiting.
        feedback.findViewById(R.id.title_right_tv).performClick();
        assertTrue(toasted("内容不能为空"));
        typeAndSave(feedback, R.id.et_feedback_content, "消息提醒能否加上声音");
        // The counter shows 10, the character count of the typed text.
        assertEquals("10", feedback.numberText.getText().toString());
        assertTrue(waitUntil(() -> toasted("感谢您的反馈") && feedback.isFinishing()));
    }

    @Test
    public void loggingOutFromSettingsOpensTheLogin() {
        // MainActivity is opened first, so the logout has a main screen to close as well.
        MainActivity main = open(MainActivity.class);
        MineSettingActivity settings = open(MineSettingActivity.class);
        settings.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_exit_login).performClick();
        // Confirms through the dialog the settings screen holds in quitDialog.
        settings.quitDialog.findViewById(R.id.vq_tv_ok).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(waitUntil(main::isFinishing));
        Intent next;
        // Consumes MainActivity's started intents until the login, or until there are none left.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(next != null);
    }
}
