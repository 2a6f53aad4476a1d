/*
 * Implements sharing in two steps: shareImage saves the bitmap to a file and turns it into a uri,
 * then shareImageFromUri builds and starts the send intent. Callers that already have a content
 * uri can call the second step directly.
 */
package mobi.alriro.squarequick.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import mobi.alriro.lib.otherapp.OtherApp;

import nocrop.photoeditor.squarequick.R;

/**
 * Sends an image to another app with ACTION_SEND. The bitmap is first written as
 * {@code <name>.jpg} into the external cache folder and handed on as a content uri of the app's
 * FileProvider. A null package opens the system chooser; an app that is not installed opens its
 * store page instead.
 */
public class ShareToApp {

    public static void shareImage(Activity activity, String packageName, String name, String text, Bitmap bitmap) {
        // The file name depends only on name, so each share with the same name overwrites the
        // previous file.
        File file = new File(activity.getExternalCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG as close to the bitmap as the format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // On a write failure the user sees the error toast and no intent is sent.
            e.printStackTrace();
            Toast.makeText(activity, R.string.errortoast, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority passed is the app's package name, so a FileProvider must be declared under
        // that authority for this call to succeed.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        shareImageFromUri(activity, packageName, name, text, uri);
    }

    public static void shareImageFromUri(Activity activity, String packageName, String name, String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Null or empty text adds no text extra, so the target app gets the image alone.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(intent, null));
            return;
        }
        // Restricting the intent to one package skips the chooser.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            OtherApp.openInMarket(activity, packageName);
        }
    }
}
