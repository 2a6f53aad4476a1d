package mobi.alriro.squarequick.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 分享功能工具类
 */
public class ShareToNoTagApp {
	/**
	 * 系统分享功能分享BitMap
	 * 
	 * @param activity
	 *            分享的Activity
	 * @param packageName
	 *            分享的平台
	 * @param bitmap
	 *            分享BitMap
	 */
	public static void shareImage(Activity activity,
			String packageName, Bitmap bitmap) {
		// Forwards to ShareToApp with "share" and an empty string as the fixed extra arguments.
		// The one-argument variants below pass null as the package name.
		ShareToApp.shareImage(activity, packageName, "share", "", bitmap);
	}

	/**
	 * 系统分享功能分享Uri
	 * 
	 * @param activity
	 *            分享的Activity
	 * @param packageName
	 *            分享的平台
	 * @param uri
	 *            分享Uri地址
	 */
	public static void shareImageFromUri(final Activity activity,
			String packageName, Uri uri) {
		ShareToApp.shareImageFromUri(activity, packageName, "share", "", uri);
	}

	/**
	 * 一个参数bitmap
	 */
	public static void shareImage(final Activity activity, Bitmap bitmap) {
		ShareToApp.shareImage(activity, null, "share", "", bitmap);
	}

	/**
	 * 一个参数uri
	 */
	public static void shareImageFromUri(final Activity activity, Uri uri) {
		ShareToApp.shareImageFromUri(activity, null, "share", "",
				uri);
	}

}
