/*
 * Tests the knowledge search against the stub backend. A keyword typed into et_search_text is
 * submitted by clicking the search icon, and the matches fill knowledgeList asynchronously. Asking
 * for more after the last match shows a toast, and refresh reloads the list with new items. An
 * empty keyword is refused before any request is sent.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.bean.KnowledgeItemInfo;

/** Searching the knowledge articles by title. */
@RunWith(RobolectricTestRunner.class)
public class SearchKnowledgeActivityTest {

    private SearchKnowledgeActivity activity;

    @Before
    public void setUp() {
        AppTest.startBackend();
        activity = Robolectric.buildActivity(SearchKnowledgeActivity.class).setup().get();
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_text)).setText(keyword);
        // Clicking iv_search is how this screen submits, not the IME action.
        activity.findViewById(R.id.iv_search).performClick();
    }

    @Test
    public void aKeywordListsTheMatchesAndRefreshAndLoadMoreRunTheirTasks() {
        search("儿童");
        // Five titles contain the keyword.
        assertTrue(waitUntil(() -> activity.knowledgeList.size() == 5));
        for (KnowledgeItemInfo info : activity.knowledgeList) {
            assertTrue(info.getTitle().contains("儿童"));
        }
        // Load-more after those five brings the no-more toast and adds nothing.
        activity.onLoadMore();
        assertTrue(waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.hasMore);
        // Kept so the check below can tell that refresh put new item objects in the list.
        KnowledgeItemInfo first = activity.knowledgeList.get(0);
        activity.onRefresh();
        // Advances the main looper a second before polling, so work the refresh posts for later
        // gets run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitUntil(() -> !activity.hasMore && activity.knowledgeList.get(0) != first));
        // The refresh brings the same five matches back.
        assertEquals(5, activity.knowledgeList.size());
    }

    @Test
    public void noMatchShowsTheNoResultView() {
        search("骨折");
        assertTrue(waitUntil(() -> activity.listView.getEmptyView() != null
                && activity.listView.getEmptyView().getVisibility() == View.VISIBLE));
        assertEquals(0, activity.knowledgeList.size());
    }

    @Test
    public void anEmptyKeywordAsksForOneAndSendsNothing() {
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // With no loading dialog showing, no request was started.
        assertFalse(activity.loadingDialog.isShowing());
    }
}
