/*
 * Named getters and setters for user-level settings, each mapped to one key in the SharedPrefs
 * store: a token, an environment number, the version code of the last login, the phone number and
 * the user id.
 */
package me.velneto.doctor.util;

public class UserPrefs {
    
    private static final String userIdKey = "userid";
    
    private static final String phoneNumKey = "phonenum";
    
    
    
    private static final String versionLoginKey = "currentVersionLogin";
    
    private static final String environmentKey = "environment";
    
    private static final String wxTokenKey = "wxtoken";

    public static String getWxToken() {
        return SharedPrefs.getString(wxTokenKey, "");
    }



    public static void setWxToken(String wxToken) {
        SharedPrefs.putString(wxTokenKey, wxToken);
    }

    public static int getEnvironment() {
        // Reads 0 when it was never set.
        return SharedPrefs.getInt(environmentKey, 0);
    }

    public static void setEnvironment(int environment) {
        SharedPrefs.putInt(environmentKey, environment);
    }

    /**
     * //最后一次登录版本的版本号
     */
    public static void saveCurrentVersionLogin() {
        SharedPrefs.putInt(versionLoginKey, DeviceInfo.getVersionCode());
    }
    
    public static boolean isCurrentVersionLogin() {
        // True only when the stored code equals the installed one. With nothing stored it compares
        // 0 to the current code, which is false unless that lookup also returned 0.
        return SharedPrefs.getInt(versionLoginKey, 0) == DeviceInfo.getVersionCode();
    }

    public static String getPhoneNum() {
        // Returns "" when no number was saved.
        return SharedPrefs.getString(phoneNumKey);
    }

    public static void setPhoneNum(String phoneNum) {
        SharedPrefs.putString(phoneNumKey, phoneNum);
    }

    public static int getUserId() {
        // Returns -1 when no id was saved, through SharedPrefs.getInt(key).
        return SharedPrefs.getInt(userIdKey);
    }

    public static void setUserId(int userId) {
        SharedPrefs.putInt(userIdKey, userId);
    }
}
