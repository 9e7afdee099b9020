/*
 * Tests ServiceListActivity against the stub backend. The first page holds 10 consults and
 * load-more adds 2 more, both waited for because they arrive asynchronously. Tapping a row starts
 * OnlineConsultDetailActivity with that consult's id, and the search text starts
 * SearchConsultInfoActivity.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;

/** The online consult list: one page, the next, and a tap opens the consult. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {

    @Test
    public void listsPagesAndOpensTheTappedConsult() {
        AppTest.startBackend();
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        assertTrue(waitUntil(() -> activity.consults.size() == 10));
        activity.onLoadMore();
        assertTrue(waitUntil(() -> activity.consults.size() == 12));
        // the header row (pull to refresh) comes first
        activity.listView.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineConsultDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching an id.
        assertEquals(activity.consults.get(0).getId(), opened.getIntExtra("OnlineAdvisoryId", -1));
        ((TextView) activity.findViewById(R.id.tv_search_text)).performClick();
        assertEquals(SearchConsultInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
