/*
 * Saves a full doctor profile, hosts CollectPostFragment in a bare FragmentActivity, and clicks
 * the like icon of the first collected post twice. Each click must flip the post's dianzan between
 * 0 and 1 and update the count text on that same row view, with no rebuild of the list.
 */
package me.velneto.doctor.home;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A like from My Collection → posts: the row's heart and count change in place, both ways. */
@RunWith(RobolectricTestRunner.class)
public class PostLikeCallbackTest {

    @Test
    public void likeAndUnlikeAFavouritePost() {
        AppTest.startBackend();
        PersistentStore.saveUserInfo(JsonHelper.parseObject("{\"docid\":1001,\"phonenum\":\"13800000000\",\"name\":\"张明\","
                + "\"sex\":\"男\",\"token\":\"rong-token-1001\",\"wxtoken\":\"\"}", UserInfo.class));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CollectPostFragment fragment = new CollectPostFragment(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        assertTrue(waitUntil(() -> fragment.items != null && !fragment.items.isEmpty()));
        fragment.listView.performItemClick(null, 0, 0); // the pull header opens nothing
        assertEquals(null, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
        ArticleItemInfo post = fragment.items.get(0);
        // getView with a null convertView builds one row for item 0. The test keeps clicking that
        // same view, so every update must land on it.
        View row = ((HeaderViewListAdapter) fragment.listView.getAdapter()).getWrappedAdapter().getView(0, null, fragment.listView);
        // Each pass reads the current state first. For example, liked 0 and hot 5 expect dianzan 1
        // and the text "6"; when liked is 1, the text must be hot minus one.
        for (int click = 0; click < 2; click++) {
            int liked = post.getDianzan();
            int hot = post.getHotnum();
            row.findViewById(R.id.ia_iv_zan).performClick();
            assertTrue(waitUntil(() -> post.getDianzan() == 1 - liked));
            assertEquals("" + (liked == 1 ? hot - 1 : hot + 1), ((TextView) row.findViewById(R.id.ia_tv_zan)).getText().toString());
        }
    }
}
