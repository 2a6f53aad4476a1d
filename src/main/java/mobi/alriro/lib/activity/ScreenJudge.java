/*
 * Reads the display cutout from the window's root insets.
 */
package mobi.alriro.lib.activity;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Tells whether the screen has a notch (a display cutout). */
public class ScreenJudge {

    public static boolean hasNotchScreen(Activity activity) {
        // DisplayCutout exists only from Android 9 (API 28), so older devices always report no
        // notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // getRootWindowInsets is null until the decor view is attached, so calling this too early,
        // for example in onCreate, reports no notch.
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
