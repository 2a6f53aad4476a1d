/*
 * A sticker whose image is a snapshot of a View. updateBitmap draws the view into an ARGB_8888
 * bitmap; getWidth and getHeight report that bitmap's size, or 0 when there is none; drawInCanvas
 * paints it through the inherited transform and alpha. releaseImage recycles the snapshot, and
 * nothing is drawn until updateBitmap runs again. charSequence is only stored and returned.
 */
package mobi.alriro.squarequick.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * 标签贴纸
 */
public class TagSticker extends Sticker {
    private Bitmap srcBitmap;
    private View drawTextView;
    private CharSequence charSequence;

    public TagSticker(Context context,View view) {
        // The base class receives the screen width as its maximum width.
        super(ScreenInfoUtil.screenWidth(context));
        this.drawTextView = view;
    }

    public void updateBitmap() {
        // Uses the view's current laid-out size; before layout that is 0×0, and
        // convertViewToBitmap then falls back to 100×100.
        srcBitmap = convertViewToBitmap(drawTextView, drawTextView.getWidth(), drawTextView.getHeight());
    }


    @Override
    public int getWidth() {
        if (srcBitmap != null) {
            return srcBitmap.getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        if (srcBitmap != null) {
            return srcBitmap.getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        if (srcBitmap != null) {
            // m is the sticker's own transform, not a copy, so a postScale here changes the stored
            // matrix. sx and sy each divide a dimension by itself, for example 200/200, so both
            // are 1 and the scale leaves the matrix as it was.
            Matrix m = transform;
            if (srcBitmap != null) {
                float sx = ((float) srcBitmap.getWidth()) / ((float) srcBitmap.getWidth());
                float sy = ((float) srcBitmap.getHeight()) / ((float) srcBitmap.getHeight());
                if (sx >= sy) {
                    m.postScale(sy, sy);
                } else {
                    m.postScale(sx, sx);
                }
            }
            // The draw filter turns on anti-aliasing and bitmap filtering for every later draw on
            // this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            if (srcBitmap != null) {
                canvas.drawBitmap(srcBitmap, m, paint);
            }
        }
    }

    private Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {

        // A zero dimension becomes 100, so a view measuring 0×40 yields a 100×40 bitmap.
        bitmapWidth = bitmapWidth == 0 ? 100 : bitmapWidth;
        bitmapHeight = bitmapHeight == 0 ? 100 : bitmapHeight;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        PaintFlagsDrawFilter pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pdf);
        view.draw(canvas);
        return bitmap;
    }

    public void releaseImage() {
        // The bitmap is recycled at most once; clearing the field makes getWidth and getHeight
        // return 0 and makes drawInCanvas draw nothing.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;
    }

    public View getDrawTextView() {
        return drawTextView;
    }

    public void setDrawTextView(View drawTextView) {
        this.drawTextView = drawTextView;
    }

    public CharSequence getCharSequence() {
        return charSequence;
    }

    public void setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
    }
}
