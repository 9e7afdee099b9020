/*
 * Drives a WheelView with raw touch events to check two things: a drag moves the current item by
 * whole rows, and the index is held between the first and last of four items. Each change is
 * recorded through the changing listener as an old/new pair.
 */
package me.velneto.doctor.widget.wheel.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.velneto.doctor.widget.wheel.adapter.ArrayWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void draggingUpMovesOneItemPerRowAndStopsAtTheEnds() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        wheel.setVisibleItems(8);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(RuntimeEnvironment.getApplication(), new String[]{"a", "b", "c", "d"}));
        final List<int[]> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));
        // One row is 24 dp turned into pixels. At density 1 that is 24 px, so the first drag moves
        // 36 px, one and a half rows, and must count as exactly one item.
        int row = (int) (24 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);

        drag(wheel, 500, 500 - row - row / 2);   // one row up
        drag(wheel, 500, 500 - row * 10);        // far past the end
        drag(wheel, 500, 500 + row * 10);        // back past the start

        // Each drag gives exactly one change event: 0 to 1, then straight to the last index 3,
        // then back to 0. A far drag therefore reports one clamped change, not one per row.
        assertEquals(3, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(1, changes.get(0)[1]);
        assertEquals(3, changes.get(1)[1]);
        assertEquals(0, changes.get(2)[1]);
    }

    /**
     * Down, one move and up are sent 10 ms apart at x 10, so the whole distance arrives as a
     * single move step.
     */
    private static void drag(WheelView wheel, float fromY, float toY) {
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
