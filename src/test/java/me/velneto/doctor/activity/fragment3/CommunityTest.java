/*
 * Robolectric tests of the community screens: the hot-post list with sorting, pictures and likes,
 * a post's detail with comments, favourite and share, joining and leaving circles, EventBus
 * unregistration on close, and publishing a post with pictures. Each test starts the backend,
 * saves doctor 1001 as the logged-in user and builds a bare host activity. Pages and fragments
 * that are not activities are built against that host. Helpers reach list rows through the wrapped
 * adapter and find posts and circles by title or id. PhoneMediaStore is registered as the "media"
 * provider so the camera request gets a file Uri back.
 */
package me.velneto.doctor.activity.fragment3;

import static me.velneto.doctor.AppTest.settle;
import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.adapter.CircleAdapter;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.bean.DataModel;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.home.TabFragment;
import me.velneto.doctor.util.PersistentStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The community jobs: hot posts, likes, reading a post, circles, publishing. Doctor 1001 is logged in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The context and content container for ArticleListPage and MyCirclesFragment, which are built
     * directly rather than through a fragment manager.
     */
    private Activity host;

    @Before
    public void logIn() {
        AppTest.startBackend();
        PersistentStore.saveUserInfo(JsonHelper.parseObject("{\"docid\":1001,\"phonenum\":\"13800000000\",\"name\":\"张明\","
                + "\"sex\":\"男\",\"facePic\":\"\",\"token\":\"rong-token-1001\",\"wxtoken\":\"\"}", UserInfo.class));
        // The host is built after the user is saved, so anything it creates sees doctor 1001.
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * The page's view is set as the host's content before loadData, and the helper waits for at
     * least five posts so callers can look posts up by title.
     */
    private ArticleListPage hotPosts() {
        ArticleListPage page = new ArticleListPage(host);
        host.setContentView(page.getView());
        page.loadData();
        assertTrue(waitUntil(() -> page.articles.size() >= 5));
        return page;
    }

    private static View row(android.widget.ListView list, int position) {
        // The list's adapter is a HeaderViewListAdapter; using the wrapped adapter means position
        // indexes the posts directly, with no header offset.
        android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return adapter.getView(position, null, list);
    }

    /**
     * Linear search by title; a missing title fails the test with an AssertionError that carries
     * the title.
     */
    private static int indexOf(ArticleListPage page, String title) {
        for (int i = 0; i < page.articles.size(); i++) {
            if (page.articles.get(i).getName().equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void hotPostsSortByHeatAndOpenPictures() {
        ArticleListPage page = hotPosts();
        // vcs_ll3 in the sort popup sorts by heat; the wait accepts any order where no hotnum is
        // below the one after it, e.g. 9, 7, 7, 3.
        page.sortPopup.getContentView().findViewById(R.id.vcs_ll3).performClick();
        assertTrue(waitUntil(() -> {
            for (int i = 1; i < page.articles.size(); i++) {
                if (page.articles.get(i - 1).getHotnum() < page.articles.get(i).getHotnum()) {
                    return false;
                }
            }
            return true;
        }));
        int fever = indexOf(page, "小儿高热惊厥的处理体会");
        // A tap on the picture area opens a dialog whose content holds a ViewPager as its first
        // child; this post has 2 pictures.
        row(page.listView, fever).findViewById(R.id.ia_fl_pic).performClick();
        Dialog pictures = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) ((ViewGroup) pictures.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void likeThenUnlikeFromTheList() {
        ArticleListPage page = hotPosts();
        int i = indexOf(page, "如何判断孩子身高是否正常");
        ArticleItemInfo post = page.articles.get(i);
        // The heat is read before the like, because the counter text is checked against it after
        // each tap.
        int hot = post.getHotnum();
        // The same row view is kept for both taps, so the checks prove the row redraws itself in
        // place: hot + 1 after liking, hot again after unliking.
        View row = row(page.listView, i);
        row.findViewById(R.id.ia_iv_zan).performClick();
        assertTrue(waitUntil(() -> post.getDianzan() == 1));
        assertEquals("" + (hot + 1), ((TextView) row.findViewById(R.id.ia_tv_zan)).getText().toString());
        row.findViewById(R.id.ia_iv_zan).performClick();
        assertTrue(waitUntil(() -> post.getDianzan() == 0));
        assertEquals("" + hot, ((TextView) row.findViewById(R.id.ia_tv_zan)).getText().toString());
    }

    @Test
    public void readCommentFavouriteAndShareAPost() {
        ArticleListPage page = hotPosts();
        int i = indexOf(page, "小儿高热惊厥的处理体会");
        // The detail screen gets the post, its index in the list and a status, as the list would
        // pass them; the index lets the detail change the list's own post, as the favourite checks
        // below show.
        Intent intent = new Intent(host, ArticleDetailActivity.class).putExtra("articleItemInfo", page.articles.get(i))
                .putExtra("position", i).putExtra("status", 1);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // Waits for two or more comments and for the share action to exist, so the comment and
        // share steps have something to act on.
        assertTrue(waitUntil(() -> detail.comments.size() >= 2 && detail.shareAction != null));
        int comments = detail.articleInfo.getCommentnum();

        // an empty comment is not sent
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.aa_tv_commit).performClick();
        // Counting toasts shows that an empty comment produces no toast at all, not even an error.
        settle(300);
        assertEquals(toasts, ShadowToast.shownToastCount());

        ((EditText) detail.findViewById(R.id.aa_et_comments)).setText("退热后仍要观察精神状态。");
        detail.findViewById(R.id.aa_tv_commit).performClick();
        assertTrue(waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // The sent comment is placed first in the list, and the count text goes up by one.
        assertEquals("退热后仍要观察精神状态。", detail.comments.get(0).getContent());
        assertEquals("" + (comments + 1), detail.commentCountView.getText().toString());

        int favor = detail.articleInfo.getFavor();
        detail.findViewById(R.id.title_right_iv1).performClick();
        // Favour is a 0/1 flag, so 1 - favor is the toggled value: 0 becomes 1 and the second tap
        // brings back 0.
        assertTrue(waitUntil(() -> page.articles.get(i).getFavor() == 1 - favor));
        detail.findViewById(R.id.title_right_iv1).performClick();
        assertTrue(waitUntil(() -> page.articles.get(i).getFavor() == favor));

        // Sharing picks the first entry of the list dialog, then confirms with the positive button
        // of the next dialog.
        detail.findViewById(R.id.title_right_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("分享成功")));
    }

    @Test
    public void joinACircleThenLeaveIt() {
        // This fragment loads before the join and is not loaded again, so the join and leave must
        // reach its myCircles list without another loadData call.
        MyCirclesFragment mine = new MyCirclesFragment(host);
        mine.loadData();
        assertTrue(waitUntil(() -> !mine.myCircles.isEmpty()));
        AllCircleListActivity all = Robolectric.buildActivity(AllCircleListActivity.class).setup().get();
        assertTrue(waitUntil(() -> !all.circleItems.isEmpty()));
        CircleItemInfo circle = all.circleItems.get(0);
        CircleAdapter adapter = (CircleAdapter) ((HeaderViewListAdapter) all.listView.getAdapter()).getWrappedAdapter();
        // The join button is on the first row of the all-circles list; the wait needs both the
        // success toast and the circle in the fragment.
        adapter.getView(0, null, all.listView).findViewById(R.id.ic_iv_button).performClick();
        assertTrue(waitUntil(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()) && joined(mine, circle)));

        // Flag 1 opens the circle as already joined, so the bottom bar leaves it after a confirm
        // dialog.
        Intent intent = new Intent(host, CircleDetailActivity.class).putExtra("circleItemInfo", circle).putExtra("flag", 1);
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.ic_ll_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dm_btn_confirm).performClick();
        assertTrue(waitUntil(() -> "已退出".equals(ShadowToast.getTextOfLatestToast()) && !joined(mine, circle)));
        // Leaving also finishes the circle screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void myCirclesExpandEachRowAndEmptyWhenTheLastIsLeft() {
        MyCirclesFragment mine = new MyCirclesFragment(host);
        mine.loadData();
        ViewGroup rows = (ViewGroup) mine.getView().findViewById(R.id.vp2_listview1);
        // Doctor 1001 is in two circles; rows is the container the fragment fills, one child per
        // circle.
        assertTrue(waitUntil(() -> rows.getChildCount() == 2));
        rows.getChildAt(0).findViewById(R.id.ic_iv_button).performClick();
        rows.getChildAt(1).findViewById(R.id.ic_iv_button).performClick();
        // Opening the second row leaves it open after the first was opened too, so each row
        // expands on its own.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ic_ll_bottom).getVisibility());

        // doctor 1002 is in one circle: leaving it empties the list, joining brings it back
        PersistentStore.saveUserInfo(JsonHelper.parseObject("{\"docid\":1002,\"phonenum\":\"13800000002\"}", UserInfo.class));
        MyCirclesFragment hers = new MyCirclesFragment(host);
        hers.loadData();
        assertTrue(waitUntil(() -> hers.myCircles.size() == 1));
        CircleItemInfo circle = hers.myCircles.get(0);
        // Flag 1 is joined, so a tap leaves after the confirm dialog; flag 0 is not joined, so a
        // tap joins with no dialog. size is 1 - flag: 0 after leaving, 1 after joining.
        for (int flag = 1; flag >= 0; flag--) {
            Intent intent = new Intent(host, CircleDetailActivity.class).putExtra("circleItemInfo", circle).putExtra("flag", flag);
            Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get().findViewById(R.id.ic_ll_bottom).performClick();
            if (flag == 1) {
                ShadowDialog.getLatestDialog().findViewById(R.id.dm_btn_confirm).performClick();
            }
            // A new local is needed because the lambda can only capture an effectively final
            // value, not the loop variable.
            int size = 1 - flag;
            assertTrue(waitUntil(() -> hers.myCircles.size() == size));
        }
    }

    @Test
    public void circleScreenAndCommunityPagesLeaveTheBusWhenClosed() {
        // A FragmentActivity hosts the real TabFragment, and the test waits for its view before
        // reading listeners.
        ActivityController<android.support.v4.app.FragmentActivity> tab = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabFragment()).commit();
        assertTrue(waitUntil(() -> tab.get().findViewById(R.id.vp2_ll_bottom) != null));
        // The list's item listener and the owner of the circles click listener are kept before
        // destroy, so their EventBus registration can be checked afterwards.
        Object posts = ((android.widget.ListView) tab.get().findViewById(R.id.xlist)).getOnItemClickListener();
        Object circles = ((OpenAllCirclesClickListener) shadowOf((View) tab.get().findViewById(R.id.vp2_ll_bottom)).getOnClickListener()).owner;
        CircleItemInfo circle = JsonHelper.parseObject("{\"id\":2,\"name\":\"儿童保健\"}", CircleItemInfo.class);
        ActivityController<CircleDetailActivity> detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent(host, CircleDetailActivity.class).putExtra("circleItemInfo", circle).putExtra("flag", 0)).setup();
        tab.destroy();
        detail.destroy();
        // After both controllers are destroyed, none of the three objects may still be registered
        // with the default EventBus.
        for (Object subscriber : new Object[]{posts, circles, detail.get()}) {
            assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(subscriber));
        }
    }

    @Test
    public void failedUploadsRetryLaterThenCloseTheDialogAndAFailedPublishToo() throws Exception {
        // A real 40x30 JPEG on disk, so the second case uploads an existing file.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String[][] cases = {{"2", photo.getPath() + ".missing"}, {"999", photo.getPath()}}; // no such picture; no such circle
        for (String[] c : cases) {
            // DataModel is a shared singleton; its photo list is cleared before each case and
            // after the loop, so no test inherits a picture.
            DataModel.getInstance().getmCurrentPhotoList().clear();
            DataModel.getInstance().getmCurrentPhotoList().add(c[1]);
            WriteArticleActivity writer = Robolectric.buildActivity(WriteArticleActivity.class,
                    new Intent().putExtra("communityid", c[0])).setup().get();
            ((EditText) writer.findViewById(R.id.awa_et_title)).setText("夜惊");
            ((EditText) writer.findViewById(R.id.awa_et_content)).setText("孩子夜里哭闹惊醒怎么办才好？");
            writer.findViewById(R.id.title_right_tv).performClick();
            long start = android.os.SystemClock.uptimeMillis();
            // Ends as soon as an upload failure is counted or the loading dialog has closed.
            assertTrue(waitUntil(() -> writer.uploadFailures > 0 || !writer.loadingDialog.isShowing()));
            assertTrue(android.os.SystemClock.uptimeMillis() - start < 3000); // the screen was not put to sleep
            // Each poll moves the main looper on by a second, which lets delayed retries run until
            // the dialog closes.
            assertTrue(waitUntil(() -> {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return !writer.loadingDialog.isShowing();
            }));
            // A failed upload or publish closes the dialog but keeps the writer open.
            assertFalse(writer.isFinishing());
        }
        DataModel.getInstance().getmCurrentPhotoList().clear();
    }

    /**
     * Compares by id, so a different object for the same circle still counts as joined.
     */
    private static boolean joined(MyCirclesFragment mine, CircleItemInfo circle) {
        for (CircleItemInfo c : mine.myCircles) {
            if (c.getId() == circle.getId()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publishAPostWithACameraPicture() throws Exception {
        // Circle 2 with empty brief and icon is enough for the circle screen to load its posts.
        CircleItemInfo circle = JsonHelper.parseObject("{\"id\":2,\"name\":\"儿童保健\",\"brief\":\"\",\"icon\":\"\"}", CircleItemInfo.class);
        Intent intent = new Intent(host, CircleDetailActivity.class).putExtra("circleItemInfo", circle).putExtra("flag", 0);
        CircleDetailActivity circleScreen = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> !circleScreen.articles.isEmpty()));
        // The write icon starts WriteArticleActivity, and that intent is used to build the writer.
        circleScreen.findViewById(R.id.acd_iv_write).performClick();
        Intent write = shadowOf(circleScreen).getNextStartedActivity();
        WriteArticleActivity writer = Robolectric.buildActivity(WriteArticleActivity.class, write).setup().get();
        // The "media" provider must exist before the camera request, which asks it for a Uri.
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");

        // the camera: the add cell, then "take a photo"; the camera app writes the file and answers OK
        ((GridView) writer.findViewById(R.id.awa_gv_pic)).performItemClick(null, 0, 0);
        writer.pickDialog.findViewById(R.id.view_userpic_bt_takephoto).performClick();
        Intent camera = shadowOf(writer).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a JPEG to the path in EXTRA_OUTPUT, as a camera app would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the writer has to use the output path it chose
        // itself.
        shadowOf(writer).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, writer.selectedImages.size());

        // The last three digits of nanoTime make the title differ between runs, e.g. the title
        // plus 437.
        String title = "儿童补钙的常见误区" + System.nanoTime() % 1000;
        ((EditText) writer.findViewById(R.id.awa_et_title)).setText(title);
        ((EditText) writer.findViewById(R.id.awa_et_content)).setText("太短了");
        writer.findViewById(R.id.title_right_tv).performClick();
        // Content under ten characters is refused with a toast and the writer stays open.
        assertEquals("内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(writer.isFinishing());

        ((EditText) writer.findViewById(R.id.awa_et_content)).setText("补钙不是越多越好，维生素D充足更重要。");
        writer.findViewById(R.id.title_right_tv).performClick();
        assertTrue(waitUntil(writer::isFinishing));
        // The circle screen shows the new post first, with its one picture, without being reloaded
        // by the test.
        assertTrue(waitUntil(() -> title.equals(circleScreen.articles.get(0).getName())));
        assertEquals(1, circleScreen.articles.get(0).getPictures().size());
    }

    /** The phone's media store, as far as the camera request needs it: a scanned file keeps its own Uri. */
    public static class PhoneMediaStore extends android.content.ContentProvider {
        /**
         * Answers every call with a Bundle whose EXTRA_STREAM is the file Uri of the path passed
         * as arg; the other methods return only null, 0 or true.
         */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
