/*
 * A sticker that draws its bitmap through the inherited transform and, unless isonepic is set,
 * first draws a stroked outline along the bitmap's mapped edges. setBitmap also works out maxscale
 * and minscale from the bitmap's longer side. The shadow, number, selection and uri fields are
 * only stored and returned here.
 */
package mobi.alriro.squarequick.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.net.Uri;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;

public class DiySticker extends Sticker {
    public boolean isshadow;
    public int shadowcolor;
    private boolean isNumber;
    private boolean isSelect;

    private int outlinecolor = Color.WHITE;
    private float outlinewidth = 2f;
    private Uri uri;

    public DiySticker(int maxWidth) {
        super(maxWidth);
        isshadow = false;
    }

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setOutlinecolor(int outlinecolor) {
        this.outlinecolor = outlinecolor;
    }

    public void setOutlinewidth(float outlinewidth) {
        this.outlinewidth = outlinewidth;
    }

    public void setIsshadow(boolean isshadow, int color) {
        this.isshadow = isshadow;
        this.shadowcolor = color;
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (bitmap != null) {
            // The outline is drawn before the bitmap, so the image covers the inner part of the
            // stroke.
            if (!isonepic) {
                drawoutline(canvas);
            }
            canvas.drawBitmap(bitmap, transform, mPaint);
        }
    }

    public void drawoutline(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(outlinewidth);
        paint.setColor(outlinecolor);
        paint.setStyle(Paint.Style.STROKE);

        float[] dst = new float[8];
        // Corners are pushed out by a third of the stroke width. With a width of 2 the offset is
        // about 0.67, so a 100×50 bitmap is outlined from (-0.67,-0.67) to (100.67,50.67) in
        // bitmap space.
        float offset = outlinewidth / 3;
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        dst[0] = 0.0F - offset;
        dst[1] = 0.0F - offset;
        dst[2] = width + offset;
        dst[3] = 0.0F - offset;
        dst[4] = width + offset;
        dst[5] = height + offset;
        dst[6] = 0.0F - offset;
        dst[7] = height + offset;
        // mapPoints turns the corners into canvas coordinates, so the outline follows the
        // sticker's rotation, scale and position while the stroke width stays fixed.
        transform.mapPoints(dst);

        Path path = new Path();
        path.moveTo(dst[0], dst[1]);
        path.lineTo(dst[2], dst[3]);
        path.lineTo(dst[4], dst[5]);
        path.lineTo(dst[6], dst[7]);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null) {
            this.bitmap = null;
        }
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            // The limits scale the longer side to maxsize or minsize. For example, with a longer
            // side of 500 and a maxsize of 1000, maxscale is 2.
            maxscale = StickerRenderable.maxsize / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
            minscale = StickerRenderable.minsize / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
        }
        // These flags are cleared on mPaint, but the draw filter set in drawInCanvas turns
        // anti-aliasing and filtering back on when drawing.
        mPaint.setAntiAlias(false);
        mPaint.setFilterBitmap(false);
    }

}
