/*
 * Shows text through one shared Toast that is reused and cancelled by a delayed runnable, giving
 * display times such as one or three seconds. Each show removes any pending cancel, then updates
 * or creates the toast, reposts the cancel after the duration and shows the toast.
 */
package me.velneto.doctor.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
    public static final int DURATION_SHORT = 0;
    public static final int DURATION_LONG = 1;
    
    /**
     * Created with the looper of the thread that first loads this class, and that thread runs the
     * cancel.
     */
    private static Handler handler = new Handler();
    static Toast toast;
    private static Runnable cancelRunnable = new ToastCanceler();
    
    private static void showToast(Context context, CharSequence text, int duration) {
        handler.removeCallbacks(cancelRunnable);
        
        // DURATION_SHORT becomes 1000 ms and DURATION_LONG becomes 3000 ms. Any other value is
        // used directly as milliseconds, e.g. 2500 cancels after 2.5 s.
        switch (duration) {
            case DURATION_SHORT:
                duration = 1000;
                break;
            case DURATION_LONG:
                duration = 3000;
                break;
            default:
                break;
        }
        
        // An existing toast only gets the new text and keeps the context it was first created
        // with.
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        handler.postDelayed(cancelRunnable, duration);
        toast.show();
    }
    
    public static void show(Context ctx, CharSequence text, int duration) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        
        // A negative duration falls back to the short one-second display.
        if (duration < 0) {
            duration = DURATION_SHORT;
        }
        showToast(ctx, text, duration);
    }
    
    public static void show(Context ctx, int resId, int duration) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        
        if (duration < 0) {
            duration = DURATION_SHORT;
        }
        showToast(ctx, ctx.getResources().getString(resId), duration);
    }
}
