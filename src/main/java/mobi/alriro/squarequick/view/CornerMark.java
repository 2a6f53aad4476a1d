/*
 * A View that fills the upper-right triangle of its bounds with bgColor, then draws an optional
 * square shape bitmap inside that triangle. It owns shapeBitmap: setShapeBitmap recycles the
 * previous bitmap and dispose recycles the current one, so a caller must not use a bitmap after
 * handing it over.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

public class CornerMark extends View {
    /**
     * 0x000000 has zero alpha, so the triangle stays invisible until setBgColor supplies an opaque
     * color.
     */
    private int bgColor = 0x000000;
    public CornerMark(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawInCanvas(canvas, getWidth(), getHeight());
    }

    public void drawInCanvas(Canvas canvas, int width, int height) {
        //triangle
        Path path = new Path();
        // The vertices (0,0), (w,0) and (w,h) cut the view along the diagonal from top-left to
        // bottom-right.
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.close();
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        if (shapeBitmap == null || shapeBitmap.isRecycled()) {
            return;
        }
        //shape, square sized from the width

        float shapeW = width*shapeSizeScale;
        float shapeH = width*shapeSizeScale;
        // For a 100×100 view the shape is 38×38, centred at (72,28), so its top-left corner is at
        // (53,9).
        PointF shapeCentre = new PointF(width * shapeCentreLocation-shapeW/2, height * (1-shapeCentreLocation)-shapeH/2);
        canvas.drawBitmap(shapeBitmap,
                new Rect(0,0,shapeBitmap.getWidth(),shapeBitmap.getHeight()),
                new Rect((int)shapeCentre.x,(int)shapeCentre.y,(int)(shapeCentre.x+shapeW),(int)(shapeCentre.y+shapeH)),
                 null
        );

    }



    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    private Bitmap shapeBitmap;

    public void setShapeBitmap(Bitmap shapeBitmap) {
        if (this.shapeBitmap!=null&&!this.shapeBitmap.isRecycled()){
            this.shapeBitmap.recycle();
        }
        this.shapeBitmap=shapeBitmap;
    }
    public void dispose(){
        if (shapeBitmap!=null&& !shapeBitmap.isRecycled()){
            shapeBitmap.recycle();
            // The field is cleared only when recycling happens here; a bitmap that was already
            // recycled stays referenced, and drawInCanvas skips it.
            shapeBitmap=null;
        }
    }
    private float shapeSizeScale=0.38f;//相对主图缩放比例
    private float shapeCentreLocation=0.72f;//中心位置在主图比例位置
}
