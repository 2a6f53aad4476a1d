/*
 * Produces the background as a generated bitmap instead of a stored image. Each call to
 * getLocalImageBitmap builds a new 400x400 ARGB_8888 bitmap of 640,000 bytes, owned by the caller.
 * Both colours must be set before the first call.
 */
package mobi.alriro.squarequick.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/** Background of a diagonal gradient from color1 (top left) to color2 (bottom right). */
public class BgGradImageRes extends BgImageRes {

    private static final int SIZE = 400;
    private int color1;
    private int color2;

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The gradient runs corner to corner of the square. CLAMP would repeat the end colours
        // outside it, but drawPaint only covers the bitmap.
        paint.setShader(new LinearGradient(0, 0, SIZE, SIZE, color1, color2, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawPaint(paint);
        return bitmap;
    }
}
