/*
 * Pairs a bitmap with the uri it came from, so the uri is still available after the bitmap has
 * been freed.
 */
package mobi.alriro.newsticker.collagelib.core;

import android.graphics.Bitmap;
import android.net.Uri;

/** A bitmap together with the uri it was read from. */
public class Bitwithuri {

    private final Uri uri;
    private Bitmap bitmap;

    public Bitwithuri(Uri uri, Bitmap bitmap) {
        this.uri = uri;
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    /** Recycles the bitmap. */
    public void distorybitmap() {
        // The isRecycled guard and the nulling below make repeated calls do nothing; the uri is
        // kept.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
