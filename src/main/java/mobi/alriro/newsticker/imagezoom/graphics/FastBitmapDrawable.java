/*
 * A minimal Drawable around one bitmap that draws it unscaled at the canvas origin, using a paint
 * with bitmap filtering and anti-aliasing.
 */
package mobi.alriro.newsticker.imagezoom.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws one bitmap at its own size and hands it back through getBitmap(). */
public class FastBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    /**
     * setAlpha and setColorFilter store their values on this paint, so they apply to every later
     * draw.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing instead of throwing.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for no intrinsic size, so a view sizes it from its bounds rather
        // than from the bitmap.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, even for an opaque bitmap, so views behind it are still
        // drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
