/*
 * Draws a bitmap through a matrix and lets a two-finger gesture pan and pinch-zoom it while diy
 * mode is on. The matrix is built on the first draw that has a bitmap, centring the image and
 * fitting it at 90% of the view. On each two-pointer move, the change in the fingers' midpoint
 * becomes a translation and the change in their spacing becomes a scale about that midpoint. Each
 * step is also kept in the public out_ fields, which a subclass reads when it draws. Lifting a
 * finger clears the previous midpoint and spacing, so the next gesture starts from fresh
 * baselines.
 */
package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseMatrixImageView extends AppCompatImageView {

    /**
     * Last rotation step passed to postRotation; out_scale, out_deltaX and out_deltaY likewise
     * hold the last scale and move steps, and stay 0 until the first one.
     */
    public float out_degree = 0;
    public float out_scale = 0;
    public float out_deltaX = 0;
    public float out_deltaY = 0;
    public Boolean needInit = true;
    private Paint mpaint = new Paint();
    public boolean isTouchMove = false;
    private float[] defaultMatrix = new float[9];
    public CutoutView cutoutView;
    /**
     * maxPoints holds the bitmap's corners (0,0) and (width,height) in bitmap space; this array
     * receives them mapped into view space on each diy draw.
     */
    private float[] newmaxPoints = new float[4];
    Bitmap mbitmap;
    /**
     * Copy of the first fit matrix, used for drawing when diy mode is off, so pan and zoom made
     * since then are not shown.
     */
    private Matrix initMatrix = new Matrix();
    private float oldDist = 0f;
    private PointF mOldCurrentPoint; //记录旧的当前位置
    private float oldRotation = 0f;
    private Boolean isDiy = true;
    float[] maxPoints = new float[4];


    public BaseMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mbitmap == null) {
            return;
        }
        if (baseMatrix == null) {
            baseMatrix = new Matrix();
            // Integer division places the bitmap's centre at the view's centre: for a 1000x800
            // view and a 400x200 bitmap this translates by (300, 300).
            baseMatrix.postTranslate(this.getWidth() / 2 - mbitmap.getWidth() / 2, this.getHeight() / 2 - mbitmap.getHeight() / 2);
            float suitScaleX = (float) getWidth() / mbitmap.getWidth();
            float suitScaleY = (float) getHeight() / mbitmap.getHeight();
            // The smaller ratio makes the whole bitmap fit: 1000/400 = 2.5 and 800/200 = 4 give
            // 2.5, so the factor becomes 2.25 about the view centre and the image shows at
            // 900x450.
            float suitScale = suitScaleX > suitScaleY ? suitScaleY : suitScaleX;
            baseMatrix.postScale(suitScale * 0.9f, suitScale * 0.9f, getWidth() / 2, getHeight() / 2);
            initMatrix.set(baseMatrix);
        }
        if (isDiy) {
            if (mbitmap != null && !mbitmap.isRecycled()) {
                // Mapping the corners on every draw keeps getNewmaxPoints in step with the latest
                // pan and zoom.
                baseMatrix.mapPoints(newmaxPoints, maxPoints);
                canvas.drawBitmap(mbitmap, baseMatrix, mpaint);
            }
        } else {
            if (mbitmap != null && !mbitmap.isRecycled()) {
                canvas.drawBitmap(mbitmap, initMatrix, mpaint);
            }
        }
        // Because this comes after the bitmap is drawn, anything a subclass draws after calling
        // super.onDraw lands in the moved and scaled space of baseMatrix; with no bitmap the
        // method returns earlier and the canvas is left untouched.
        canvas.concat(baseMatrix);
        canvas.save();
    }

    public float[] getNewmaxPoints() {
        return newmaxPoints;
    }

    public void getValues() {
        baseMatrix.getValues(defaultMatrix);
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Stays null until the first draw with a bitmap; postScale and postTranslate check for that
     * before changing it.
     */
    private Matrix baseMatrix;

    public void resetbaseMatrix() {
        // Only requests a redraw; baseMatrix itself is left as it is.
        invalidate();
    }

    public void setIsDiy(Boolean isDiy) {
        this.isDiy = isDiy;
        invalidate();
    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the previous one stays.
        if (bitmap == null) {
            return;
        }
        // baseMatrix is not rebuilt here, so a new bitmap is drawn with the fit, pan and zoom
        // already in place.
        mbitmap = bitmap;
        maxPoints[0] = 0;
        maxPoints[1] = 0;
        maxPoints[2] = bitmap.getWidth();
        maxPoints[3] = bitmap.getHeight();
        needInit = true;
        invalidate();

    }

    public Bitmap getMbitmap() {

        return mbitmap;
    }


    public void setOnTouchEvent(MotionEvent event, CutoutView cutoutView) {
        // The event is handled before cutoutView is stored, so the view passed in is not yet set
        // while that event runs.
        onTouchEvent(event);
        this.cutoutView = cutoutView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits; ACTION_POINTER_DOWN falls to the default branch
        // and changes nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPoint = new PointF(event.getX(), event.getY());
                break;
            // Any finger lifting clears the baselines, so the first move afterwards only records a
            // new midpoint and spacing.
            case MotionEvent.ACTION_POINTER_UP: // 当有两个手指按在屏幕上时,松开非主要的点
            case MotionEvent.ACTION_UP://当没有手指放在屏幕上的时候

                actionup_clear();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPoint = new PointF(event.getX(), event.getY());
                // 双指移动时平移并缩放
                if (event.getPointerCount() == 2 && isDiy) {
                    getDoubleCenter(event);
                    // A midpoint moving from (100,100) to (110,95) translates by (10,-5).
                    if (mOldCenter != null) {
                        postTranslate(mCenter.x - mOldCenter.x, mCenter.y - mOldCenter.y);
                    }
                    mOldCenter = mCenter;
                    float newDist = getDoubleSpacing(event);
                    // An oldDist of 0 means no baseline yet; a spacing that grows from 200 to 250
                    // scales by 1.25 about the current midpoint.
                    if (oldDist != 0) {
                        postScale(newDist / oldDist);
                    }
                    oldDist = newDist;
                }

                break;
            default:
                break;
        }
        return true;
    }

    //抬起手指后，各种点全部初始化
    private void actionup_clear() {
        mOldCurrentPoint = null;
        mOldCenter = null;
        oldDist = 0f;
        oldRotation = 0f;
    }

    public void postRotation(float degree) {
        out_degree = degree;
        // Rotates about the midpoint from the last two-finger move, so mCenter and baseMatrix must
        // both be set before this is called.
        baseMatrix.postRotate(degree, mCenter.x, mCenter.y);
        invalidate();
    }

    /**
     * Before the first bitmap is drawn there is no baseMatrix; the step is then only recorded.
     */
    public void postScale(float scale) {
        out_scale = scale;
        if (baseMatrix != null) {
            baseMatrix.postScale(scale, scale, mCenter.x, mCenter.y);
        }
        invalidate();
    }

    /**
     * Zero moves are skipped, so out_deltaX and out_deltaY keep the last real step. Before the
     * first bitmap is drawn the step is only recorded.
     */
    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            out_deltaX = deltaX;
            out_deltaY = deltaY;
            if (baseMatrix != null) {
                baseMatrix.postTranslate(deltaX, deltaY);
            }
            invalidate();
        }
    }


    private PointF mCurrentPoint; //现在的位置
    private PointF mOldCenter; //记录旧的中心点

    private PointF mCenter; //记录现在的中心点


    /**
     * Sets mCenter to null for any pointer count other than two.
     */
    public void getDoubleCenter(MotionEvent event) {

        if (event.getPointerCount() == 2) {
            mCenter = new PointF((event.getX(0) + event.getX(1)) / 2,
                    (event.getY(0) + event.getY(1)) / 2);
        } else {
            mCenter = null;
        }
    }

    private float getDoubleSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line between the first two pointers, in degrees from -180 to 180.
     */
    private float getDoubleRotate(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

}
