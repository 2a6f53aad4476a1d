/*
 * Declares the single callback through which a finished crop hands back its bitmap.
 */
package mobi.alriro.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    /** The decoded photo, or null when it could not be read. Runs on the main thread. */
    void onBitmapCropFinish(Bitmap bitmap);
}
