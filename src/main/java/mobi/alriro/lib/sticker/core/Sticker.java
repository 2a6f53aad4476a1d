/*
 * Holds one picture together with what is needed to paint it: the matrix it is drawn with, a paint
 * of its own, its opacity and its scale limits. StickerRenderable writes transform in getMatrix
 * and reads the limits in scaleBy, so drawInCanvas places the picture correctly only after its
 * renderable has rebuilt that matrix.
 */
package mobi.alriro.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A picture on the sticker canvas. Its StickerRenderable keeps {@link #transform} in step with
 * the sticker's move, scale and rotation before every draw.
 */
public class Sticker {
    protected Bitmap bitmap;
    protected Matrix transform = new Matrix();
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Scale limits; setBitmap derives them from StickerRenderable.maxsize/minsize. */
    protected float maxscale = 10f;
    protected float minscale = 0.1f;
    protected boolean isonepic;
    protected int alpha = 255;
    private int screenWidth;

    /** @param screenWidth the width of the canvas the sticker is placed on */
    public Sticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * These constructors store only screenWidth and keep none of the extra arguments; the resource
     * one sets a width of 0.
     */
    public Sticker(int screenWidth, int bw, int bh) {
        this(screenWidth);
    }

    public Sticker(int screenWidth, int bw, boolean hasSlat, int tw) {
        this(screenWidth);
    }

    public Sticker(boolean signstatus, int resID) {
        this(0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The limits apply to the longer side, e.g. a 500x250 bitmap gets maxscale 2000/500 =
            // 4 and minscale 50/500 = 0.1; a null bitmap keeps the old limits.
            float side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            maxscale = StickerRenderable.maxsize / side;
            minscale = StickerRenderable.minsize / side;
        }
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /** The canvas is square-based: the height limit is the same as the width. */
    public int getScreenHeight() {
        return screenWidth;
    }

    public void drawInCanvas(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Alpha is set on every draw, so a change to the alpha field shows on the next frame.
            mPaint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, transform, mPaint);
        }
    }
}
