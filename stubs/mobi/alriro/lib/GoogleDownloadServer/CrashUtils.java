/* Stand-in for the crash-report log: the breadcrumbs go to the device log, nothing is sent. */
package mobi.alriro.lib.GoogleDownloadServer;

import android.util.Log;

public class CrashUtils {
    public static void setLog(String msg) {
        Log.i("CrashUtils", String.valueOf(msg));
    }
}
