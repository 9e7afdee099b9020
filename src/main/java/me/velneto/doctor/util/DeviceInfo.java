/*
 * Reads facts about the installed app and the device through the application context captured when
 * the class loads: the package version name and code, telephony identifiers, a files-subdirectory
 * path and the screen size. Both version methods ask the package manager about this app's own
 * package and fall back to "" or 0 when that lookup throws. The screen size is measured once and
 * cached in a static Point, so later calls return that same object.
 */
package me.velneto.doctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

import me.velneto.doctor.base.MyApplication;

/**
 * 设备信息
 */
public class DeviceInfo {
	/**
	 * Taken from MyApplication when the class is initialised, so the application must have set its
	 * context before any member here is first used.
	 */
	private static Context appContext = MyApplication.getContext();
	private static Point screenSize;

    /**
     * 版本名
     */
    public static String getVersionName() {
        PackageManager manager = appContext.getPackageManager();
        // Stays "" if the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            versionName = info.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode() {
        PackageManager manager = appContext.getPackageManager();
        // Returned as 0 when the lookup fails, so callers comparing versions see 0 in that case.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            code = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        return deviceId;
    }

    public static String getSubscriberId() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = tm.getSubscriberId();
        return subscriberId;
    }

    /**
     * 返回创建文件的路径
     */
    @SuppressWarnings("deprecation")
	public static String getFilesDirPath(Context context) {
        // Joins the context's internal files directory, a separator and "mydoctor", e.g.
        // ".../files" + "/" + "mydoctor". It only builds the string and does not create the
        // directory.
        return context.getFilesDir() + File.separator + "mydoctor";
    }



    /**
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static Point getScreenSize(Context ctx) {
        // Measures again when nothing is cached or either dimension was stored as 0, so a zero
        // reading is retried on the next call.
        if (screenSize == null || screenSize.x == 0 || screenSize.y == 0) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
        }

        // Returns the cached Point itself, so a caller that changes x or y changes what later
        // callers get.
        return screenSize;
    }
}
