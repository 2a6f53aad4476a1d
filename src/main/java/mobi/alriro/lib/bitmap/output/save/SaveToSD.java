/*
 * Saves a bitmap as a new image file under the public Pictures directory, in a subfolder named by
 * AppPackages.getAppName for the package name. Each saveImage call starts its own thread and
 * returns at once. That thread checks the bitmap, makes the folder, picks a free file name,
 * encodes the image, asks the media scanner to index the file and then calls the listener. Every
 * failure, including a null or recycled bitmap, ends in onSavingException instead of a thrown
 * exception. All listener calls happen on that worker thread.
 */
package mobi.alriro.lib.bitmap.output.save;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import mobi.alriro.lib.packages.AppPackages;

/**
 * Writes a bitmap into a folder on the shared storage on a worker thread, tells the media
 * scanner about it, and reports the file through the listener.
 */
public class SaveToSD {

    /**
     * Only builds the folder path; it does not create the folder.
     */
    private static File getDir(Context context, SaveDIR dir) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppPackages.getAppName(context.getPackageName()));
    }

    public static void saveImage(final Activity activity, final Bitmap bitmap, final SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        // Only the application context reaches the thread, so the running save does not depend on
        // the activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A recycled bitmap cannot be compressed, so both cases fail early with an
                    // IOException that goes to the listener.
                    if (bitmap == null || bitmap.isRecycled()) {
                        throw new IOException("no image to save");
                    }
                    File folder = getDir(context, dir);
                    // An existing folder passes; otherwise mkdirs must succeed, or the save fails
                    // before any file is made.
                    if (!folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    // Any format other than PNG and JPEG gets the .webp extension.
                    String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
                    long stamp = System.currentTimeMillis();
                    File file = new File(folder, "IMG_" + stamp + ext);
                    // createNewFile creates the file atomically and returns false when the name is
                    // taken, so the stamp is raised by one until a free name is found, e.g.
                    // IMG_5000.jpg taken, then IMG_5001.jpg.
                    while (!file.createNewFile()) {
                        file = new File(folder, "IMG_" + (++stamp) + ext);
                    }
                    // Quality 100 is the highest setting, and PNG ignores it; try-with-resources
                    // closes the stream before the scan and the listener run.
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (!bitmap.compress(format, 100, out) && file.delete()) {
                            throw new IOException("cannot encode " + format.name().toLowerCase(Locale.US));
                        }
                    }
                    // No MIME type and no completion callback are given, so the save reports done
                    // without waiting for the scan.
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                    // Uri.fromFile gives a file URI for the new file.
                    listener.onSaveDone(file.getPath(), Uri.fromFile(file));
                } catch (Exception e) {
                    listener.onSavingException(e);
                }
            }
        }).start();
    }
}
