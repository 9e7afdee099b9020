/*
 * Hosts KnowledgeFragment alone in a bare FragmentActivity, with doctor 1001 saved as the user,
 * and checks paging, opening an article, toggling a favourite and sharing against the local
 * backend. setUp waits for the first 10 items, so every test starts from a loaded list. The
 * article tests take the Intent the fragment started and build ArticleActivity from it. That
 * Intent and the fragment's items, which must pick up the favourite change, are the only links
 * between the two screens.
 */
package me.velneto.doctor.home;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.WBShareActivity;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.PersistentStore;

/** The knowledge tab: pages, the last page, an article's page, favourite and share. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeFragmentTest {

    private ActivityController<FragmentActivity> host;
    private KnowledgeFragment fragment;

    @Before
    public void setUp() {
        AppTest.startBackend();
        // A minimal saved user, with only docid and phone number set.
        UserInfo doctor = new UserInfo();
        doctor.setDocid(1001);
        doctor.setPhonenum("13800000000");
        PersistentStore.saveUserInfo(doctor);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new KnowledgeFragment();
        // Added into android.R.id.content, the activity's root content view, because the bare
        // FragmentActivity has no layout of its own.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        assertTrue(waitUntil(() -> fragment.items.size() == 10));
    }

    @Test
    public void loadMoreAppendsTheLastPageThenSaysNoMore() {
        // The list is scrolled down first so the test can show that appending a page keeps the
        // first visible row in place instead of jumping to the top.
        fragment.listView.setSelection(8);
        ShadowLooper.idleMainLooper();
        int shown = fragment.listView.getFirstVisiblePosition();
        assertTrue(shown > 0);
        fragment.onLoadMore();
        assertTrue(waitUntil(() -> fragment.items.size() == 12));
        ShadowLooper.idleMainLooper();
        assertEquals(shown, fragment.listView.getFirstVisiblePosition());
        // After two pages there are 12 items; a further load gives only the toast and leaves the
        // count at 12.
        fragment.onLoadMore();
        assertTrue(waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, fragment.items.size());
    }

    @Test
    public void anArticleShowsItsPageAndItsFavouriteReachesTheList() {
        // Position 1 is item 0, behind the header, and the Intent carries that item's id as
        // listid.
        fragment.listView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(fragment.items.get(0).getId(), intent.getIntExtra("listid", 0));
        // Favourite state is read from opt: empty means not favoured and "favor" means favoured.
        // before and toggled hold both ends, so the test passes whichever state the backend starts
        // in.
        String before = TextUtils.isEmpty(fragment.items.get(0).getOpt()) ? "" : "favor";
        // The host is paused and stopped as when the article covers it, so the favourite must
        // reach the list while the fragment is stopped.
        host.pause().stop();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        WebView page = (WebView) article.findViewById(R.id.aa_webview);
        assertTrue(waitUntil(() -> fragment.items.get(0).getDetailpath().equals(shadowOf(page).getLastLoadedUrl())));

        article.findViewById(R.id.title_right_iv1).performClick();
        String toggled = before.isEmpty() ? "favor" : "";
        assertTrue(waitUntil(() -> toggled.equals(fragment.items.get(0).getOpt())));
        // The old item is kept to prove the refresh replaced the object, then the new item must
        // still carry the toggled state.
        KnowledgeItemInfo first = fragment.items.get(0);
        fragment.onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitUntil(() -> fragment.items.get(0) != first));
        assertEquals(toggled, fragment.items.get(0).getOpt());

        // A second click toggles back and puts the backend state back where the test found it.
        article.findViewById(R.id.title_right_iv1).performClick();
        assertTrue(waitUntil(() -> before.equals(fragment.items.get(0).getOpt())));
    }

    @Test
    public void offlineAnArticleOffersNoShare() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the article must not show the
        // share icon.
        shadowOf(network).setActiveNetworkInfo(null);
        fragment.listView.performItemClick(null, 1, 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        assertTrue(article.findViewById(R.id.title_right_iv).getVisibility() != View.VISIBLE);
    }

    @Test
    public void sharingToWeiboIsHandedOnToItsCallbackScreen() {
        fragment.listView.performItemClick(null, 2, 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.title_right_iv).performClick();
        // Chooses item 2 of the share list and then confirms. The article hands the result on in
        // an Intent to WBShareActivity, and building that activity shows the success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 新浪微博
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent handedOn = shadowOf(article).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), handedOn.getComponent().getClassName());
        Robolectric.buildActivity(WBShareActivity.class, handedOn).setup();
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
