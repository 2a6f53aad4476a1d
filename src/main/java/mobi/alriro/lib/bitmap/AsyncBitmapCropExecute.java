/*
 * Starts a new thread for each call, with no way to cancel it.
 */
package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import mobi.alriro.squarequick.utils.SampleBitmapCrop;

/** Decodes a photo off the main thread (SampleBitmapCrop) and hands it back on the main thread. */
public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(Context context, final Uri uri, final int maxSize, final OnBitmapCropListener listener) {
        // The application context is held instead of the given one, so the thread keeps no
        // activity alive.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = SampleBitmapCrop.CropItemImage(app, uri, maxSize);
                // The result is posted to the main looper, so listener code may touch views. It
                // runs even if the caller has gone away, and with a null listener the bitmap is
                // simply dropped.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onBitmapCropFinish(bitmap);
                    }
                });
            }
        }).start();
    }
}
