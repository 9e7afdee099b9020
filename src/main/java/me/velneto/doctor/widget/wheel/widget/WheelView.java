/*
 * Draws visibleItems rows of adapter text centred on currentItem and turns vertical drags into
 * whole-item steps. onTouchEvent converts finger travel into a step count, moveTo clamps the
 * target into the adapter's range and notifies the listeners, and onDraw repaints from
 * currentItem. Measuring, touch handling and drawing all take the row size from getItemHeight, so
 * they agree on it. Setting a new adapter resets the selection to item 0 without notifying anyone.
 */
package me.velneto.doctor.widget.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.velneto.doctor.widget.wheel.adapter.ArrayWheelAdapter;

/**
 * Single-column picker: the current item sits in the middle row, dragging up or down moves it one
 * item per row height, and every move is reported to the changing listeners.
 */
public class WheelView extends View {
    /**
     * Fallback row height in dp, used while the view has no height yet.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 24;

    private ArrayWheelAdapter<?> adapter;
    /**
     * With an odd count the selected row sits exactly in the middle; for example, 5 rows put it at
     * row 2 with two neighbours on each side.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** 上次按下/换项时的触点 Y */
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.parseColor("#cccccc"));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        currentItem = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Divides the padded content height evenly, for example 300 px over 5 rows gives 60 px. Before
     * layout (height 0), or with visibleItems at 0, it falls back to 24 dp scaled by the screen
     * density.
     */
    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0 && visibleItems > 0) {
            return height / visibleItems;
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /** Moves to the given item, kept inside the adapter's range, and tells the listeners. */
    private void moveTo(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamps the target into 0..count-1, so a drag past either end stops at the first or last
        // item.
        int newValue = Math.max(0, Math.min(count - 1, index));
        // An unchanged value, including one clamped at an edge, fires no listener call and no
        // redraw.
        if (newValue == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = newValue;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding. On the first measure getHeight is 0, so the 24
        // dp fallback sets the wanted height, for example 5 × 24 dp.
        int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops scrolling parents from taking over the drag while the finger is down; this
                // is undone on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // 手指上移一行高度，选中下一项
                int itemHeight = getItemHeight();
                // The cast truncates toward zero, so only whole rows count. With 60 px rows, a 130
                // px upward move gives 2 steps, and a 50 px move gives none.
                int steps = (int) ((lastTouchY - event.getY()) / itemHeight);
                if (steps != 0) {
                    // Removes only the distance that was used, so in the example above the
                    // leftover 10 px carries into the next move event.
                    lastTouchY -= steps * itemHeight;
                    moveTo(currentItem + steps);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        // Rows above and below the middle show the neighbouring items. Rows whose index falls
        // outside the data are left blank.
        int middle = visibleItems / 2;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Font metrics give a negative top and a positive bottom, so (height - bottom - top) / 2
        // places the baseline to centre the text's extent inside the row.
        float baselineOffset = (itemHeight - metrics.bottom - metrics.top) / 2f;
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - middle + row;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            // 中间行为选中项，颜色加深
            textPaint.setColor(row == middle ? Color.BLACK : Color.GRAY);
            float top = getPaddingTop() + row * itemHeight;
            canvas.drawText(adapter.getItemText(index).toString(), centerX, top + baselineOffset, textPaint);
        }
        // Two separator lines frame the middle row to mark the selection.
        float selectTop = getPaddingTop() + middle * itemHeight;
        canvas.drawLine(0, selectTop, getWidth(), selectTop, linePaint);
        canvas.drawLine(0, selectTop + itemHeight, getWidth(), selectTop + itemHeight, linePaint);
    }
}
