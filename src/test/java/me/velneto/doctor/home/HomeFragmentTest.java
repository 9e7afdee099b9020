/*
 * Drives MainActivity under Robolectric after starting the local backend and logging in as doctor
 * 1001, then checks three areas: the home tab's banner, notice list and entry buttons; the
 * all-notices screen opened from the title; and the Mine tab's name and its ten entry screens.
 * Each test finds views by id on the live activity and reads the next started Intent to learn
 * where a click led. Robolectric records started Intents but does not launch them, so a target
 * screen is built separately when its own behaviour is checked.
 */
package me.velneto.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.MainActivity;
import me.velneto.doctor.MainActivityTest;
import me.velneto.doctor.R;
import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.activity.fragment1.AllKnowledgeActivity;
import me.velneto.doctor.activity.fragment1.ServiceListActivity;
import me.velneto.doctor.activity.fragment1.SignUserListActivity;
import me.velneto.doctor.activity.mine.*;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.widget.LazyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab (banner, notices, entries), all notices and the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before the activity is built, so anything the activity fetches or reads while it is
        // created finds the backend and the stored login already in place.
        AppTest.startBackend();
        MainActivityTest.logIn(1001, "rong-token-1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Asks the pager's adapter for the fragment at a position; the cast throws if the adapter is
     * not a FragmentStatePagerAdapter.
     */
    private Object tab(int position) {
        LazyViewPager pager = (LazyViewPager) main.findViewById(R.id.layout_content);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Pops the next started Intent and joins its class name with its articleURL extra, so one
     * comparison checks both target and link. A missing extra prints as "null", which is why
     * screens without an article are checked with startsWith. If nothing was started, this throws
     * a NullPointerException.
     */
    private String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getStringExtra("articleURL");
    }

    /**
     * Counts data rows only: unwrapping the HeaderViewListAdapter leaves header and footer views
     * out of the count.
     */
    private static int rows(View list) {
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void bannerAndNoticesLoadPageByPageAndOpenTheirArticles() {
        HomeFragment home = (HomeFragment) tab(0);
        // The first page gives 10 notices. The store then holds 3 banner items, which match the 3
        // pager dots, and holds the 10 list items.
        assertTrue(AppTest.waitUntil(() -> home.homeLoaded && home.knowledgeItems.size() == 10));
        assertEquals(3, PersistentStore.loadMainTopInfo().size());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.vm_pager_dots_ll)).getChildCount());
        assertEquals(10, PersistentStore.loadMainBottomInfo().size());

        // Idling the looper for a second lets posted work run before polling. The second page adds
        // 2 items (10 to 12), and the load after it shows the no-more-data toast.
        home.onLoadMore();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(AppTest.waitUntil(() -> home.knowledgeItems.size() == 12));
        home.onLoadMore();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(AppTest.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));

        // List position 3 maps to knowledgeItems index 1, so the list has two header positions
        // ahead of the data.
        home.listView.performItemClick(null, 3, 0);
        assertEquals(ArticleActivity.class.getName() + " " + home.knowledgeItems.get(1).getDetailpath(), nextStarted());
        View banner = ((ViewGroup) main.findViewById(R.id.vm_ll_viewpager)).getChildAt(0);
        // The banner page is clicked with a down/up touch pair at the same point and time, and it
        // must open a URL under the notice path.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(nextStarted().startsWith(ArticleActivity.class.getName() + " http://app.clinic.example:8083/notice/"));

        main.findViewById(R.id.vm_ll_online_consultation).performClick();
        assertTrue(nextStarted().startsWith(ServiceListActivity.class.getName()));
        main.findViewById(R.id.vm_ll_reservation).performClick();
        assertTrue(nextStarted().startsWith(SignUserListActivity.class.getName()));
    }

    @Test
    public void allNoticesOpenFromTheTitleAndPage() {
        // The title's right icon only records an Intent, so AllKnowledgeActivity is built by hand
        // to test its list.
        main.findViewById(R.id.title_right_iv).performClick();
        assertTrue(nextStarted().startsWith(AllKnowledgeActivity.class.getName()));
        AllKnowledgeActivity all = Robolectric.buildActivity(AllKnowledgeActivity.class).setup().get();
        View list = all.findViewById(R.id.xlist);
        // The test waits for an adapter before counting, because rows() casts it. Position 1 is
        // the first row after the header, and its URL is notice 301.
        assertTrue(AppTest.waitUntil(() -> ((ListView) list).getAdapter() != null && rows(list) == 10));
        ((ListView) list).performItemClick(null, 1, 0);
        assertEquals("http://app.clinic.example:8083/notice/301.html",
                shadowOf(all).getNextStartedActivity().getStringExtra("articleURL"));
    }

    @Test
    public void mineTabShowsTheDoctorAndOpensEachMineScreen() {
        // rb_4 switches to the Mine tab, and settle gives the switch and its profile time to
        // finish before the name is read.
        main.findViewById(R.id.rb_4).performClick();
        AppTest.settle(100);
        assertEquals("张明", ((TextView) main.findViewById(R.id.fm_tv_name)).getText().toString());
        // entries and screens are parallel arrays: index i of one pairs with index i of the other,
        // so both must keep the same length and order.
        int[] entries = {R.id.fm_ll_info, R.id.fm_tv_qrcode, R.id.fm_tv_balance, R.id.fm_tv_price, R.id.fm_tv_message,
                R.id.fm_tv_history, R.id.fm_tv_collect, R.id.fm_tv_post, R.id.fm_tv_feedback, R.id.fm_tv_setting};
        Class<?>[] screens = {MyInfoActivity.class, QRCodeActivity.class, BalanceActivity.class, EditPriceActivity.class,
                MessageCenterActivity.class, HistoryManagerActivity.class, MyCollectActivity.class, MyPostActivity.class,
                FeedbackActivity.class, MineSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertTrue(nextStarted().startsWith(screens[i].getName()));
        }
    }
}
