/*
 * Exercises XListView's pull-to-refresh and load-more. setUp enables both, counts the listener's
 * calls in two fields and gives the list a two-item adapter. The tests then pull with touch events
 * and click the footer, checking that each action fires once until it is stopped and that
 * disabling load-more silences the footer.
 */
package me.velneto.doctor.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    private XListView list;
    /**
     * Both counts start at zero in each test, because JUnit builds a new test object per test
     * method.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        list = new XListView(RuntimeEnvironment.getApplication());
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceUntilStopped() {
        pull(30);     // too short: no refresh
        pull(400);
        pull(400);    // still refreshing
        // The second 400 px pull comes while a refresh is running, so onRefresh is not called
        // again until stopRefresh.
        assertEquals(1, refreshes);
        list.stopRefresh();
        pull(400);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerLoadsMoreOnceUntilStoppedAndNotWhenDisabled() {
        // header row 0, two items, footer last
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(3, null, list);
        footer.getChildAt(0).performClick();
        footer.getChildAt(0).performClick();
        assertEquals(1, loads);
        list.stopLoadMore();
        footer.getChildAt(0).performClick();
        assertEquals(2, loads);
        list.stopLoadMore();
        // With load-more disabled the footer click is ignored, even though stopLoadMore has just
        // ended the previous load.
        list.setPullLoadEnable(false);
        footer.getChildAt(0).performClick();
        assertEquals(2, loads);
    }

    /**
     * The finger goes down at y 10 and moves the whole distance in one step. 30 px is too short to
     * refresh, 400 px is far enough.
     */
    private void pull(float distance) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }
}
