/*
 * Delegates to ShareToApp with Instagram's package and the file name shareins. Without the tag the
 * text is empty, so ShareToApp adds no text extra.
 */
package mobi.alriro.squarequick.share;

import android.app.Activity;
import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.output.share.ShareTag;

/**
 * Sends an image to Instagram, with the app's default tag as the text when withTag is set.
 */
public class ShareToInstagram {

    public static void shareImage(Activity activity, Bitmap bitmap, boolean withTag) {
        ShareToApp.shareImage(activity, OtherAppPackages.instagramPackage, "shareins",
                withTag ? ShareTag.getDefaultTag(activity) : "", bitmap);
    }
}
