/*
 * Static wrappers over one private SharedPreferences file named "setting". Every call looks the
 * file up again through the given context. The setters use apply, which updates the in-memory
 * values at once and writes to disk in the background.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in one preferences file under the keys of {@link SettingField}. */
public class UtilsShared {

    private static final String FILE = "setting";

    /**
     * Keys for the getters and setters. Each key should always be used with the same type, because
     * SharedPreferences throws ClassCastException when a key holds a value of another type.
     */
    public static class SettingField {
        public static final String ISBUY_AD = "isbuy_ad";
        public static final String OUTSIZE = "outsize";
        public static final String OUTSIZE_INT = "outsize_int";
        public static final String ISSHOWDIY = "isshowdiy";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
