/*
 * Wraps a single private SharedPreferences file that every part of the app reads and writes
 * through typed helpers. Writes use commit, which stores the change before returning, so a read
 * made right after a write sees the new value.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store, shared by the activities, the widget providers and the live
 * wallpaper.
 */
public class SharedPreference {

	/**
	 * Renaming this file name would leave every value stored so far behind in the old file.
	 */
	private static final String PREF_NAME = "cosplayerbook008";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static int read(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static boolean read(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static void write(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static void write(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void remove(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
