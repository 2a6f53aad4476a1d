/*
 * Static helpers read and write single values in a SharedPreferences file that is named by the
 * caller and opened in private mode. Each call opens the file again by name, so the class keeps no
 * state of its own. Writers put one string, boolean or int, or a whole string map, through an
 * editor and persist it. Readers return a fixed default when a key is absent: null for strings,
 * false for booleans, 0 for ints. isFirst builds a one-time flag on these helpers by storing the
 * int 1 under the key in the file named "Tag".
 */
package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesUtil {

	/**
	 * Stores value under key in the named file, replacing any earlier value for that key.
	 */
	public static void save(Context context, String perfrencesName,
			String key, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(key, value);
		mEditor.apply();
		mEditor.commit();
	}
	public static void save(Context context, String perfrencesName,
			String key, boolean value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(key, value);
		mEditor.apply();
		mEditor.commit();
	}
	
	public static void save(Context context, String perfrencesName,
			String key, int value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt(key, value);
		mEditor.apply();
		mEditor.commit();
	}
	
	public static Map<String, ?> getAll(
			Context context, String perfrencesName) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		return mSharedPreferences.getAll();
	}
	
	public static void remove(Context context,
			String perfrencesName,String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.remove(key);
		mEditor.apply();
		mEditor.commit();
	}
	
	/**
	 * Puts every entry into one editor, so the whole map is persisted in a single write. An empty
	 * map still persists an editor with no changes.
	 */
	public static void save(Context context, String perfrencesName,
			Map<String, String> map) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			mEditor.putString(entry.getKey(), entry.getValue());
		}
		mEditor.apply();
		mEditor.commit();
	}

	/**
	 * Returns null when the key is missing. A key that the int or boolean overloads stored makes
	 * getString throw ClassCastException.
	 */
	public static String get(Context context, String perfrencesName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(key, null);
	}
	
	public static boolean getBoolean(Context context,
			String perfrencesName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean(key, false);
	}
	
	/**
	 * Falls back to 0, so a stored 0 and a missing key read the same.
	 */
	public static int getInt
	(Context context, String perfrencesName, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				perfrencesName, Context.MODE_PRIVATE);
		return mSharedPreferences.getInt(key, 0);
	}
	
	private static void addFirstTag(Context context , String key) {
		save(context, "Tag", key, 1);
	}
	
	/**
	 * Returns true only on the first call for a key, and marks the key at once, so later calls
	 * return false, even in a new process. Any stored int other than 1, including the missing-key
	 * default 0, counts as unseen.
	 */
	public static boolean isFirst(Context context ,String key) {
		int ft = getInt(context, "Tag", key);
		if (ft == 1) {
			return false;
		}else {
			addFirstTag(context, key);
			return true;
		}
	}
}
