/*
 * Tests the consult search screen against the stub backend. A keyword is put in the search field
 * and submitted through the IME search action, and the results fill activity.consults
 * asynchronously, so each check polls. One keyword matches a single consult whose question
 * contains it, while another matches none and shows the list's empty view.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.bean.OnlineConsult;

/** Searching the consults by a keyword in the question or the asker's name. */
@RunWith(RobolectricTestRunner.class)
public class SearchConsultInfoActivityTest {

    private SearchConsultInfoActivity activity;

    @Before
    public void setUp() {
        AppTest.startBackend();
        activity = Robolectric.buildActivity(SearchConsultInfoActivity.class).setup().get();
    }

    private void search(String keyword) {
        activity.searchEditText.setText(keyword);
        // Simulates the keyboard's search key, which is how these tests submit a search.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheMatchingConsults() {
        search("疫苗");
        assertTrue(waitUntil(() -> activity.consults.size() == 1));
        for (OnlineConsult consult : activity.consults) {
            assertTrue(consult.getQuestion().contains("疫苗"));
        }
    }

    @Test
    public void noMatchShowsTheNoSearchView() {
        search("骨折");
        // The empty view appears only after the answer, so both its presence and its visibility
        // are polled.
        assertTrue(waitUntil(() -> activity.listView.getEmptyView() != null
                && activity.listView.getEmptyView().getVisibility() == View.VISIBLE));
        assertEquals(0, activity.consults.size());
        // The empty view's first child carries the no-result text.
        assertEquals("没有找到相关结果", ((TextView) ((ViewGroup) activity.listView.getEmptyView()).getChildAt(0)).getText().toString());
    }
}
