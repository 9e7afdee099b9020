/*
 * Tests DropDownMenu under Robolectric. showMenu places it in a 400x60 activity with two header
 * columns and wires both listener kinds to one shared choices list. Counting the entries in that
 * list shows how many callbacks fired. The tests cover picking from a plain header list, picking a
 * province and a city in the custom area view, and replacing the items with a new set.
 */
package com.zenletec.dropdownmenulibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {
    /**
     * Each entry is an int pair: item and header for a list pick, or primary and secondary index
     * for an area pick.
     */
    private final List<int[]> choices = new ArrayList<>();

    private DropDownMenu showMenu(boolean custom) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropDownMenu menu = new DropDownMenu(activity);
        // The menu is then measured, laid out and drawn by hand at this same size before any test
        // clicks it.
        activity.setContentView(menu, new ViewGroup.LayoutParams(400, 60));
        menu.setIsCustom(custom);
        menu.setMenuSelectedListener((view, item, header) -> choices.add(new int[]{item, header}));
        menu.setmOnAreaSelectedListener((primary, secondary) -> choices.add(new int[]{primary, secondary}));
        List<String[]> items = new ArrayList<>();
        items.add(new String[]{"全部", "北京"});
        items.add(new String[]{"默认", "距离", "评分"});
        menu.setmMenuItems(items);
        menu.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 400, 60);
        menu.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)));
        return menu;
    }

    @Test
    public void choosingAnOptionReportsItAndTitlesTheHeader() {
        DropDownMenu menu = showMenu(false);
        menu.getChildAt(2).performClick();   // header 1 (each header is followed by a divider)
        // Picks position 2 of header 1's list, which is "评分" in the second items array.
        menu.menuListView.performItemClick(null, 2, 2);

        assertEquals(1, choices.size());
        // The pair holds the item index first, then the header index.
        assertEquals(2, choices.get(0)[0]);
        assertEquals(1, choices.get(0)[1]);
        // The chosen option's text replaces header 1's title.
        assertEquals("评分", ((TextView) menu.titleViews.get(1)).getText().toString());
    }

    @Test
    public void areaViewReportsProvinceAndCityIndexes() {
        DropDownMenu menu = showMenu(true);
        Map<String, String[]> cities = new HashMap<>();
        cities.put("全国", new String[]{"全部"});
        cities.put("广东", new String[]{"全部", "广州", "深圳"});
        // setMenuData is called twice; the count checked below matches the two provinces of the
        // second call.
        menu.setMenuData(new String[]{"全国"}, cities);
        menu.setMenuData(new String[]{"全国", "广东"}, cities);
        menu.getChildAt(0).performClick();
        // Two rows, one for each province in the last array passed.
        assertEquals(2, menu.primaryAdapter.getCount());
        ((android.widget.ListView) menu.addressView.findViewById(R.id.va_lv1)).performItemClick(null, 1, 1);
        ((android.widget.ListView) menu.addressView.findViewById(R.id.va_lv2)).performItemClick(null, 2, 2);

        // Two taps but only one callback: the province tap (index 1) reports nothing on its own,
        // and the city tap (index 2) reports the pair.
        assertEquals(1, choices.size());
        assertEquals(1, choices.get(0)[0]);
        assertEquals(2, choices.get(0)[1]);
    }

    @Test
    public void newItemsReplaceTheHeadersAndLists() {
        DropDownMenu menu = showMenu(false);
        List<String[]> items = new ArrayList<>();
        items.add(new String[]{"全部", "上海"});
        items.add(new String[]{"最新"});
        menu.setmMenuItems(items);
        menu.setmMenuListTextColor(Color.RED);
        menu.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)));

        // Two headers, each followed by a divider, make four children, so the new items replaced
        // the old headers rather than adding to them.
        assertEquals(4, menu.getChildCount());
        menu.getChildAt(2).performClick();
        // Header 1's list now holds the single new item.
        assertEquals(1, menu.menuListView.getAdapter().getCount());
        View row = menu.menuListView.getAdapter().getView(0, null, menu.menuListView);
        assertEquals("最新", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        // Rows built after the call use the new text color.
        assertEquals(Color.RED, ((TextView) ((ViewGroup) row).getChildAt(0)).getCurrentTextColor());
    }
}
