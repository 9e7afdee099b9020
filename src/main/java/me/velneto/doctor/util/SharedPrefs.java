/*
 * Static wrapper over one SharedPreferences file named by prefsName, opened lazily in private mode
 * from the application context. Every getter and setter first opens the file if needed, then
 * either reads with a default or writes through an editor with commit. commit writes
 * synchronously, blocking the calling thread until the value is stored.
 */
package me.velneto.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import me.velneto.doctor.base.MyApplication;

public class SharedPrefs {
	private static SharedPreferences prefs;
	/**
	 * Public and mutable, but read only when prefs is first opened, so changing it afterwards does
	 * not switch files.
	 */
	public static String prefsName = "config";
	private static Context context = MyApplication.getContext();

	public static void putBoolean(String key, boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defValue);
	}


	public static void putString(String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defValue);
	}
	
	public static String getString(String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// In this overload a missing key reads as "".
		return prefs.getString(key, "");
	}

	public static void putInt(String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putInt(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defValue);
	}
	
	public static int getInt(String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// In this overload a missing key reads as -1, unlike getInt(key, defValue), where the
		// caller picks the default.
		return prefs.getInt(key, -1);
	}
}
