/*
 * Tests SearchHospitalActivity against the stub backend. Setup waits for the first list, and every
 * hospital in it must be in the same province. A keyword, a class picked from the DropDownMenu and
 * load-more each start a new asynchronous fetch, so results are polled. Tapping a row ends the
 * activity with RESULT_OK and the hospital's id and name as string extras.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.zenletec.dropdownmenulibrary.DropDownMenu;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Find a hospital: near the location fix, by keyword, by the drop-down's class, page by page; a row is the result. */
@RunWith(RobolectricTestRunner.class)
public class SearchHospitalActivityTest {

    private SearchHospitalActivity search;

    @Before
    public void start() {
        AppTest.startBackend();
        search = Robolectric.buildActivity(SearchHospitalActivity.class).setup().get();
        // Every test starts from a non-empty first list.
        assertTrue(waitUntil(() -> search.hospitals.size() > 0));
    }

    @Test
    public void aKeywordFindsTheHospitalAndItsRowIsReturned() {
        for (int i = 0; i < search.hospitals.size(); i++) {
            assertEquals("北京市", search.hospitals.get(i).getProvincename());
        }
        search.searchEdit.setText("海淀");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitUntil(() -> search.hospitals.size() == 1));

        search.listView.performItemClick(null, 1, 1);   // row 0 under the list's header
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // HospitalId comes back as a string extra, not an int.
        assertEquals("4", shadowOf(search).getResultIntent().getStringExtra("HospitalId"));
        assertEquals("北京市海淀妇幼保健院", shadowOf(search).getResultIntent().getStringExtra("HospitalName"));
    }

    @Test
    public void theClassMenuFiltersAndThePageAfterTheLastSaysNoMore() {
        DropDownMenu menu = search.findViewById(R.id.search_menu);
        // Draws the menu once so its headers are laid out before a click; Math.max keeps the
        // bitmap at least 1x1, since createBitmap rejects a zero size.
        menu.draw(new Canvas(Bitmap.createBitmap(Math.max(menu.getWidth(), 1), Math.max(menu.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        menu.getChildAt(4).performClick();   // header 2, the class (each header is followed by a divider)
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView classes = popup.findViewById(com.zenletec.dropdownmenulibrary.R.id.lv_menu);
        classes.performItemClick(null, 3, 3);   // 二级甲等
        assertTrue(waitUntil(() -> search.hospitals.size() == 1));
        // The single match has the chosen class.
        assertEquals("二级甲等", search.hospitals.get(0).getSgrade());

        // With one match, the page after it is empty, so the toast shows and the list keeps its
        // one row.
        search.onLoadMore();
        assertTrue(waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, search.hospitals.size());
    }
}
