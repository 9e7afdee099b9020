package me.velneto.doctor.bean;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * Shows pictures (URLs) full screen, one page each, swiping between them from the first; each page
 * is a ZoomImageView (drag and pinch-zoom). Back closes it.
 */
public class ImagPagerUtil {
    private final Activity activity;
    private final List<String> pictures;

    public ImagPagerUtil(Activity activity, String[] pictures) {
        // Arrays.asList wraps the array rather than copying it, so later writes to the array show
        // in the pager.
        this(activity, Arrays.asList(pictures));
    }

    public ImagPagerUtil(Activity activity, List<String> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    public void show() {
        // The full-screen theme gives the black look with no title bar; the dialog's own back
        // handling closes it.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ImagPagerAdapter(pictures));
        dialog.setContentView(pager);
        dialog.show();
    }
}
