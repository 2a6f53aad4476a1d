/*
 * Draws its own bitmap with its own matrix on top of the base view's drawing, folding in the base
 * class's last recorded scale, move and rotation on each draw. Touch events go to the base class
 * for gesture handling, and then a redraw is requested. setImageBitmap stores the bitmap only in
 * this class's field, so the base class's bitmap and corners are left unchanged.
 */
package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CutoutMatrixImageView extends BaseMatrixImageView {
    // 这三个相当于flag
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;// 缩放

    /**
     * Static, so every instance shares it.
     */
    private static float mCurScale = 1.f;
    private static float mStartScale;
    private static final float MAX_SCALE = 3f;// 最大放大倍数
    private Bitmap mbitmap;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private int mode = NONE;

    // 两个手指的开始距离
    private float oriDis = 1f;

    public CutoutMatrixImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The out_ values keep their last step, so each redraw applies it again: after a 1.1 scale
        // step, three redraws scale matrix by about 1.33.
        if (out_scale != 0) {
            matrix.postScale(out_scale, out_scale);
        }
        // Translation is applied when either delta is nonzero.
        if (out_deltaX != 0 || out_deltaY != 0) {
            matrix.postTranslate(out_deltaX, out_deltaY);
        }
        if (out_degree != 0) {
            // Rotates about the origin (0,0), not the view centre.
            matrix.postRotate(out_degree);
        }
        if (mbitmap != null) {
            if (mbitmap != null && !mbitmap.isRecycled())
                canvas.drawBitmap(mbitmap, matrix, new Paint());
        }

    }

    public void settext(MotionEvent event) {
        onTouchEvent(event);
    }


    public void setOnTouchEvent(MotionEvent event) {
        onTouchEvent(event);
    }


    /**
     * Reads the scale factor from the ImageView's image matrix; it returns mStartScale divided by
     * it, or 2 when the two are equal.
     */
    private float isZoomChanged() {
        float values[] = new float[9];
        getImageMatrix().getValues(values);

        float scale = values[Matrix.MSCALE_X];

        if (scale != mStartScale) {
            return mStartScale / scale;
        }
        return 2.f;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Does not call super, so the base view's bitmap and corner points are unchanged.
        mbitmap = bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);

        invalidate();

        // Returning false means that, once ACTION_DOWN has been refused, the system stops
        // delivering the rest of that gesture; settext and setOnTouchEvent pass events in
        // directly.
        return false;
    }

    // 限制最大最小缩放比例
    private float checkMaxScale(float scale, float[] values) {
        // Clamps so that the resulting scale stays between mStartScale and 3: with a current scale
        // of 2, a request of 2 would reach 4, so it becomes 1.5.
        if (scale * values[Matrix.MSCALE_X] > MAX_SCALE) {
            scale = MAX_SCALE / values[Matrix.MSCALE_X];
        } else if (scale * values[Matrix.MSCALE_X] < mStartScale) {
            scale = mStartScale / values[Matrix.MSCALE_X];
        }

        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        return scale;
    }

    // 两个手指的间距
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 两个手指的中点
    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }
}
