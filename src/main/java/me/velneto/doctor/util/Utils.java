/*
 * Static helpers used across the app: toasts, handling the Result code in server JSON replies,
 * typed view lookup and inflation, list empty views, network checks, unit conversion, hashing,
 * number formatting and QR code bitmaps. A Result reply can show its message, open a link, or post
 * a login event on the EventBus. Several helpers use the application context captured when the
 * class loads. Two lazily built values, the screen size and a NumberFormat, live in static fields
 * shared by every caller.
 */
package me.velneto.doctor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import me.velneto.doctor.R;
import me.velneto.doctor.base.MyApplication;
import me.velneto.doctor.bean.LoginEvent;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Utils {
    /**
     * Captured once when the class is loaded and reused by the toast, inflation, network and
     * screen helpers.
     */
    private static Context appContext = MyApplication.getContext();
    private static Point screenSize;
    private static NumberFormat numberFormat;

    public static void showToast(String message, int duration) {
        // Durations other than LENGTH_SHORT or LENGTH_LONG show nothing.
        if (duration == Toast.LENGTH_SHORT) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else if (duration == Toast.LENGTH_LONG) {
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int stringId) {
        Toast.makeText(appContext, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the integer Result field. Code 0 shows the Message as a short toast. Code 404 shows it
     * as a long toast and then falls through to case 7, which opens the url found inside the Data
     * field. Other codes do nothing, and any exception is only printed.
     */
    public static void openUrlFromResult(String json, Activity activity) {
        try {
            int result = JsonHelper.getJsonRawField(json, "Result", Integer.class);
            switch (result) {
                case 0: // 请求失败
                    showToast(JsonHelper.getJsonFieldString(json, "Message"));
                    break;
                case 404:
                    ToastUtils.show(appContext, JsonHelper.getJsonFieldString(json, "Message"), ToastUtils.DURATION_LONG);
                    // 提示后继续打开链接
                case 7: // 程序跳转效果
                    String urlStr = JsonHelper.getJsonStringField(json, "Data");
                    // Data holds a JSON string of its own, so its url field needs a second parse.
                    String url = JsonHelper.getJsonFieldString(urlStr, "url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // 指定intent要启动的类
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    // 没有该浏览器时交给系统选择能打开链接的应用
                    if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                        intent.setComponent(null);
                    }
                    // 启动一个新的Activity
                    activity.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same Result codes as openUrlFromResult but opens no link. Code 0 shows a long
     * toast. Code 404 shows the message too and posts a LoginEvent carrying it on the default
     * EventBus for subscribers.
     */
    public static void handleApiResponse(final String json) {
        try {
            int result = JsonHelper.getJsonRawField(json, "Result", Integer.class);
            switch (result) {
                case 0: // 请求失败
                    ToastUtils.show(appContext, JsonHelper.getJsonFieldString(json, "Message"), ToastUtils.DURATION_LONG);
                    break;
                case 404:// 程序跳转到登陆界面
                    String message = JsonHelper.getJsonFieldString(json, "Message");
                    ToastUtils.show(appContext, message, ToastUtils.DURATION_LONG);
                    EventBus.getDefault().post(new LoginEvent(message));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The cast is unchecked: E is erased to View, so a wrong type shows up as ClassCastException
     * where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static final <E extends View> E findView(View parent, int viewId) {
        try {
            return (E) parent.findViewById(viewId);
        } catch (ClassCastException ex) {
            Logger.logInfo("Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }

    @SuppressWarnings("unchecked")
    public static final <E extends View> E inflateView(Context mContext, int layoutId) {
        // Inflates with the application context and no parent, so layout params declared on the
        // layout's root tag are not applied.
        return (E) View.inflate(appContext, layoutId, null);
    }

    /**
     * Replaces the list's earlier empty view with a new one chosen by networkState: 0 gives the
     * no-network layout, 2 the no-search layout, and any other value the no-result layout. The
     * view is added hidden to the list's parent, which must be a ViewGroup. ListView then shows it
     * only while its adapter is empty.
     */
    public static void setEmptyView(final Context context, final ListView listView, final int networkState) {
        // Removing the old view first keeps repeated calls from stacking empty views in the
        // parent.
        if (listView.getEmptyView() != null) {
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        }
        View emptyView = Utils.inflateView(context, R.layout.view_noresult);
        switch (networkState) {
            case 0: // NO NETWORK
                emptyView = Utils.inflateView(context, R.layout.view_nonetwork);
                break;
            case 2: // NO SEARCH
                emptyView = Utils.inflateView(context, R.layout.view_nosearch);
                break;
            default:
                break;
        }
        emptyView.setVisibility(View.GONE);

        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }


    /**
     * Returns 0 for no connection and 1 for Wi-Fi. Returns 2 for a mobile link whose extra info is
     * cmwap or cmwap:gsm, and 3 for any other mobile link. The first connected Wi-Fi or mobile
     * entry in the array decides the result.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return netType;
        }
        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
        if (networkInfos == null) {
            return netType;
        }

        for (int i = 0; i < networkInfos.length; i++) {
            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                    break;
                } else if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    String extraInfo = networkInfos[i].getExtraInfo();
                    if ("cmwap".equalsIgnoreCase(extraInfo) || "cmwap:gsm".equalsIgnoreCase(extraInfo)) {
                        netType = 2;
                    } else {
                        netType = 3;
                    }
                    break;
                }
            }
        }
        return netType;
    }

    @Deprecated
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return netInfo.isAvailable();
    }

    /**
     * Same check as the deprecated overload, but with the application context. It is true only
     * when an active network exists and reports itself available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return netInfo.isAvailable();
    }


    public static String currentDateTime() {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(today);
    }

    /**
     * 将dp转换为与之相等的px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转换为与之相等的dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounded the same way: 5px at density 2 gives 2.5 + 0.5 = 3.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * MD5加密
     */
    public static String md5(String input) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(input.getBytes("UTF-8"));

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte element : messageDigest) {
                // Bytes under 16 get a leading 0, so each byte yields two hex digits and the
                // 16-byte digest always gives 32 characters.
                if ((element & 0xFF) < 16) {
                    hexString.append("0");
                }

                hexString.append(Integer.toHexString((0xFF & element)));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * 产生UUID;
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        // Removing the four dashes leaves 32 hex characters.
        return uuidStr.replace("-", "");
    }

    /**
     * 检查list非空
     */
    public static boolean isListNotEmpty(List<?> list) {
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取手机宽高
     *
     * @param type 0表示获取手机宽度；其他值表示获取手机高度
     */
    public static int getScreenDimension(int type) {
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        return (type == 0) ? dm.widthPixels : dm.heightPixels;
    }

    public static Point getScreenSize(Context context) {
        // Computed on the first call and recomputed only while unset or holding a zero side, so a
        // later change in display size is not picked up.
        if (screenSize == null || screenSize.x == 0 || screenSize.y == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
        }
        return screenSize;
    }

    /**
     * 获取JSONObject中的字段值
     */
    public static String getJsonString(JSONObject obj, String key) {
        // A missing key or a JSON null gives null; otherwise optString returns the value as text.
        if (obj.isNull(key)) {
            return null;
        } else {
            return obj.optString(key);
        }
    }

    public static boolean isNullOrEmpty(String string) {
        // The literal text null also counts as empty.
        return string == null || string.equals("") || string.equals("null");
    }

    public static String formatWithoutDecimals(double value) {
        // Pattern # drops the fraction using DecimalFormat's default HALF_EVEN rounding, so 2.5
        // gives 2 and 3.5 gives 4.
        DecimalFormat df = new DecimalFormat("#");
        return df.format(value);
    }

    public static String getDecimalSuffix(double value) {
        String decimals = "";
        // For a value with a fraction, returns two decimals with the point: 3.456 formats to 3.46
        // and yields .46. Whole numbers give .00.
        if (value > (long) value) {
            DecimalFormat df = new DecimalFormat("0.00");
            String mnyStr = df.format(value);
            decimals = mnyStr.substring(mnyStr.indexOf("."), mnyStr.length());
        } else {
            decimals = ".00";
        }
        return decimals;
    }

    public static String formatDouble(double value) {
        // Whole values go through a long, so no .0 appears: 5.0 gives 5 and 5.25 gives 5.25.
        // Grouping is off, so 12345 stays 12345.
        if (value > (long) value) {
            return getNumberFormat().format(value);
        } else {
            return getNumberFormat().format((long) value);
        }
    }

    public static NumberFormat getNumberFormat() {
        // Created on first use and shared by all callers; getInstance uses the default locale of
        // that moment.
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(false);
        }
        return numberFormat;
    }

    public static String formatFloat(float value) {
        // Same rule for floats: 2.0f gives 2, and 2.5f gives 2.5.
        if (value > (int) value) {
            return String.valueOf(value);
        } else {
            return String.valueOf((int) value);
        }
    }

    /**
     * 方法说明 :生成二维码的方法
     *
     * @param str    二维码里面包含的文本信息
     * @param width  图片的宽
     * @param height 图片的高
     */
    public static Bitmap createQrCode(String str, int width, int height) {

        Bitmap bitmap = null;
        try {
            // Null, empty or the text null returns a null bitmap without encoding anything.
            if (isNullOrEmpty(str)) {
                return bitmap;
            }
            // 生成二维矩阵,编码时指定大小
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 asks the encoder for no quiet zone around the code.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // 逐行逐列生成二维码图片的像素
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and all others opaque white, stored row by
                    // row at index y * width + x.
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // An encoding failure returns null, just as empty input does.
            bitmap = null;
        }
        return bitmap;
    }
}
