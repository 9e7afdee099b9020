package me.velneto.doctor.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.velneto.doctor.R;
import me.velneto.doctor.util.Utils;

/**
 * Activity 基类: the title bar (bound by initTitle() after setContentView), view lookup, image
 * options, and swipe right from the left edge to close the screen (setSwipeEnabled(false) turns it
 * off).
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The simple name of the activity created last.
     */
    public static String TAG = "BaseActivity";

    protected View title_back;
    protected TextView title_name;
    protected TextView title_right_tv;
    public ImageView title_right_iv;
    protected ImageView title_right_iv1;

    public DisplayImageOptions options;
    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private boolean swipeEnabled = true;
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static and overwritten in every onCreate, so it names the newest screen
        // created, not necessarily the one on top.
        TAG = getClass().getSimpleName();
    }

    /**
     * Binds the title bar of the content view; the back button finishes the screen unless the
     * subclass sets its own listener.
     */
    protected void initTitle() {
        title_back = getView(R.id.title_back);
        title_name = getView(R.id.title_name);
        title_right_tv = getView(R.id.title_right_tv);
        title_right_iv = getView(R.id.title_right_iv);
        title_right_iv1 = getView(R.id.title_right_iv1);
        if (title_back != null) {
            title_back.setOnClickListener(new TitleBackClickListener(this));
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    protected <T extends View> T getView(View parent, int id) {
        return Utils.findView(parent, id);
    }

    protected void setOptions(int drawableRes) {
        options = CommonBaseAdapter.buildOptions(drawableRes);
    }

    protected void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            // The width is read on every event, so a rotation or resize is picked up.
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downX < width / 10
                    && ev.getX() - downX > width / 3 && Math.abs(ev.getY() - downY) < width / 4) {
                // Example at width 1080: the touch goes down at x < 108, moves more than 360 px
                // right, and drifts less than 270 px vertically. The thresholds use integer
                // division.
                finish();
            }
        }
        // The event is dispatched even when the swipe finishes the screen, so views still see the
        // whole gesture.
        return super.dispatchTouchEvent(ev);
    }
}
