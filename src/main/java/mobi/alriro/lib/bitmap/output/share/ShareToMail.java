/*
 * Shares a bitmap through ShareToApp with a null package, so no single app is named, passing the
 * "sharemail" string and empty text.
 */
package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

import mobi.alriro.squarequick.share.ShareToApp;

/**
 * Sends an image through the chooser, where the mail apps are offered.
 */
public class ShareToMail {

    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.shareImage(activity, null, "sharemail", "", bitmap);
    }
}
