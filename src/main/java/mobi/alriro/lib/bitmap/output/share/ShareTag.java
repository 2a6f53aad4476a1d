/*
 * Builds share text from the app's label as a hashtag with all spaces removed, e.g. "My App" gives
 * "#MyApp".
 */
package mobi.alriro.lib.bitmap.output.share;

import android.content.Context;

/**
 * The text that goes with a shared image: the app's name as a hashtag.
 */
public class ShareTag {

    public static String getDefaultTag(Context context) {
        return "#" + context.getApplicationInfo().loadLabel(context.getPackageManager()).toString().replace(" ", "");
    }
}
