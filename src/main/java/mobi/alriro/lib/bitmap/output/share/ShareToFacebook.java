/*
 * Shares a bitmap through ShareToApp, aimed at one of two fixed package names, with the string
 * "sharefb" and empty text for both.
 */
package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

import mobi.alriro.squarequick.share.ShareToApp;

/**
 * Sends an image to Facebook or to its Messenger.
 */
public class ShareToFacebook {
    /**
     * The package names the share is aimed at: shareImage uses the first, and
     * shareImageToMessageFromBitmap uses the second.
     */
    private static final String facebookPackage = "com.facebook.katana";
    private static final String messengerPackage = "com.facebook.orca";

    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.shareImage(activity, facebookPackage, "sharefb", "", bitmap);
    }

    public static void shareImageToMessageFromBitmap(Activity activity, Bitmap bitmap) {
        ShareToApp.shareImage(activity, messengerPackage, "sharefb", "", bitmap);
    }
}
