/* Stand-in for the KLog logging library (not served by any registry here): it logs through android.util.Log. */
package com.socks.library;

import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";

    public static void e() {
        Log.e(TAG, "execute");
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        // Logs the string as it is, where KLog prints it as indented JSON.
        Log.d(TAG, String.valueOf(json));
    }
}
