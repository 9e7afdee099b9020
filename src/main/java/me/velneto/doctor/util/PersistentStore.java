/*
 * Saves and loads app data that must survive restarts. User info is written as JSON to a cache
 * file, and its token fields, user id and phone number are also copied to preference helpers. The
 * home page's top and bottom lists are cached as raw JSON strings and parsed back into
 * KnowledgeItemInfo lists. Each save prints write errors and goes on. Each load returns null when
 * the file cannot be read.
 */
package me.velneto.doctor.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.bean.UserInfo;

/**
 * 需要持久化保存的数据
 */
public class PersistentStore {
    /**
     * 保存用户信息
     */
    public static final String USER_INFO_PATH = FileHelper.cacheDir + "userInfo.t";

    /**
     * Passing null deletes only the cached file and does not touch the preference values set by an
     * earlier save. Otherwise the tokens, id and phone number go to preferences first, then the
     * whole object is serialized to the file.
     */
    public static void saveUserInfo(UserInfo info) {
        if (info == null) {
            FileHelper.deleteRecursively(new File(USER_INFO_PATH));
        } else {
            SharedPrefs.putString("RONGIM_TOKEN", info.getToken());
            UserPrefs.setWxToken(info.getWxtoken());
            UserPrefs.setUserId(info.getDocid());
            UserPrefs.setPhoneNum(info.getPhonenum());

            String infoStr = JsonHelper.toJson(info);
            try {
                FileHelper.writeStringToPath(infoStr, USER_INFO_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null only when reading the file throws. Content that parses to null yields an empty
     * UserInfo instead, so callers must handle both cases.
     */
    public static UserInfo loadUserInfo() {
        UserInfo info = null;
        try {
            String infoStr = FileHelper.readFileAsString(new File(USER_INFO_PATH));
            info = JsonHelper.parseObject(infoStr, UserInfo.class);
            if (info == null) {
                info = new UserInfo();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 缓存首页热点信息
     */
    public static final String MAIN_TOP_INFO_PATH = FileHelper.cacheDir + "mainFra1TopInfo.t";

    /**
     * The string is stored as given, so it must be the JSON list text that loadMainTopInfo parses
     * back.
     */
    public static void saveMainTopInfo(String info) {
        try {
            FileHelper.writeStringToPath(info, MAIN_TOP_INFO_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be read or holds an empty string; otherwise returns the
     * list parsed from the stored JSON.
     */
    public static List<KnowledgeItemInfo> loadMainTopInfo() {
        List<KnowledgeItemInfo> topInfos = null;
        try {
            String infoStr = FileHelper.readFileAsString(new File(MAIN_TOP_INFO_PATH));
            if (!TextUtils.isEmpty(infoStr)) {
                topInfos = JsonHelper.parseJsonList(infoStr, KnowledgeItemInfo.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return topInfos;
    }

    /**
     * 缓存首页底层信息
     */
    public static final String MAIN_BOTTOM_INFO_PATH = FileHelper.cacheDir + "mainFra1BotomInfo.t";

    /**
     * Stored as given, like the top info, and read back by loadMainBottomInfo.
     */
    public static void saveMainBottomInfo(String info) {
        try {
            FileHelper.writeStringToPath(info, MAIN_BOTTOM_INFO_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as loadMainTopInfo: null on a read failure or empty content.
     */
    public static List<KnowledgeItemInfo> loadMainBottomInfo() {
        List<KnowledgeItemInfo> botomInfos = null;
        try {
            String infoStr = FileHelper.readFileAsString(new File(MAIN_BOTTOM_INFO_PATH));
            if (!TextUtils.isEmpty(infoStr)) {
                botomInfos = JsonHelper.parseJsonList(infoStr, KnowledgeItemInfo.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return botomInfos;
    }


}
