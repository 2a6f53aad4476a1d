/*
 * Builds a new ARGB_8888 bitmap by drawing a centred rectangle of the source into the target with
 * filtering.
 */
package mobi.alriro.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Centre crops. */
public class BitmapCrop {

    /**
     * The largest centre part of src with the w:h aspect, scaled to exactly w×h. src is left as it
     * is; null gives null.
     */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int w, int h) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int sw = src.getWidth(), sh = src.getHeight();
        int cw = sw, ch = sh;
        // The aspects are compared by multiplying across in long, so the products can't overflow;
        // w and h must be positive. Example: 400x300 into 100x100 keeps a 300x300 square with left
        // 50 and top 0.
        if ((long) sw * h > (long) sh * w) {
            cw = sh * w / h;
        } else {
            ch = sw * h / w;
        }
        int left = (sw - cw) / 2, top = (sh - ch) / 2;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(left, top, left + cw, top + ch), new Rect(0, 0, w, h),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
