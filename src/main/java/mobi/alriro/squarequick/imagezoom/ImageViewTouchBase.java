/*
 * Every change to the fit or to the user's moves ends with setImageMatrix(getImageViewMatrix()),
 * so what is drawn is always base then user. A starting matrix may be handed in before the view
 * has a size, so it is parked in mNextMatrix and applied by onLayout once the width is known. Zoom
 * limits arrive with each new bitmap. Only the uniform postScale and zoomTo respect them, and
 * translate, rotate and flip are not bounded.
 */
package mobi.alriro.squarequick.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.alriro.newsticker.imagezoom.graphics.FastBitmapDrawable;

/**
 * Image view that shows its drawable through two matrices: a base matrix that fits (or fills) the
 * drawable into the view, centred, and the user's matrix (mSuppMatrix) of moves, zooms, turns and
 * flips on top of it. Subclasses turn touches into postTranslate/postScale/postRotation.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        FIT_TO_SCREEN, FILL_TO_SCREEN
    }

    /** Gesture state kept for the subclasses: 1 drag, 2 a finger lifted, 3 pinch and turn. */
    protected int mode;
    protected PointF mStart = new PointF();
    /** Pivot of the two-finger gesture. */
    protected PointF mMid = new PointF();
    protected float oldDist;
    protected float oldDegree;

    /**
     * Rebuilt from scratch by updateBaseMatrix and never touched by gestures.
     */
    protected Matrix mBaseMatrix = new Matrix();
    /**
     * Post-concatenated after the base, so its coordinates are view pixels, not bitmap pixels.
     */
    protected Matrix mSuppMatrix = new Matrix();
    /** A starting user matrix handed in before the view had a size. */
    private Matrix mNextMatrix;
    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    /**
     * Bounds on getScale, enforced only in postScale(float). Replaced by every _setImageDrawable
     * call.
     */
    private float mMinZoom = 0.3f;
    private float mMaxZoom = 4.0f;

    public ImageViewTouchBase(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // ImageView honours setImageMatrix only in MATRIX scale type, so everything in this class
        // depends on this line.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap with a new user matrix. The matrix is taken about the view centre, so a
     * scale zooms the centred picture in place and a translate shifts it.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        // A null bitmap becomes a null drawable, which clears the picture and leaves the base
        // matrix as identity.
        _setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap), matrix, minZoom, maxZoom);
    }

    /** Swaps the bitmap but keeps the user's moves; null clears the picture. */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        super.setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap));
        // The user matrix stays as it is; only the fit is recomputed for the new bitmap's size.
        updateBaseMatrix();
    }

    protected void _setImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
        super.setImageDrawable(drawable);
        // The matrix is copied, so later edits to the caller's matrix do not reach the view. Null
        // starts from identity.
        mNextMatrix = initialMatrix == null ? new Matrix() : new Matrix(initialMatrix);
        // Before the first layout the width is 0, so the matrix waits in mNextMatrix for onLayout.
        if (getWidth() > 0) {
            applyNextMatrix();
        }
    }

    private void applyNextMatrix() {
        mSuppMatrix.set(mNextMatrix);
        // Pre-translating by minus the centre and post-translating by plus the centre applies the
        // matrix about the view centre. For example, a scale of 2 on a 1000x800 view keeps the
        // point (500,400) fixed.
        mSuppMatrix.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
        mSuppMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // Cleared so that the next onLayout does not apply the same matrix again.
        mNextMatrix = null;
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A parked matrix wins. Otherwise only a real layout change refits the picture.
        if (mNextMatrix != null && getWidth() > 0) {
            applyNextMatrix();
        } else if (changed) {
            updateBaseMatrix();
        }
    }

    /** Recomputes the fit of the drawable into the view for the display type. */
    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        // With no drawable or no size, the base stays identity. This also avoids dividing by a
        // zero view size.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float sx = getWidth() / dw;
            float sy = getHeight() / dh;
            // Example: a 500x500 drawable in a 1000x800 view gives sx 2 and sy 1.6. FIT takes 1.6,
            // giving 800x800 shifted 100 right. FILL takes 2, giving 1000x1000 shifted 100 up.
            float s = mDisplayType == DisplayType.FILL_TO_SCREEN ? Math.max(sx, sy) : Math.min(sx, sy);
            mBaseMatrix.postScale(s, s);
            mBaseMatrix.postTranslate((getWidth() - dw * s) / 2f, (getHeight() - dh * s) / 2f);
        }
        // Pushed even when the base was only reset, so a cleared picture also drops its old
        // matrix.
        setImageMatrix(getImageViewMatrix());
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(DisplayType type) {
        // Nothing is recomputed here. The new type shows at the next layout change, bitmap swap or
        // resetDisplay.
        mDisplayType = type;
    }

    /** Drops the user's moves and fits the picture again. */
    public void resetDisplay() {
        mSuppMatrix.reset();
        mNextMatrix = null;
        updateBaseMatrix();
    }

    /** What is drawn: the fit followed by the user's moves. */
    public Matrix getImageViewMatrix() {
        // A new matrix on each call, so callers may change it freely.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        return m;
    }

    /** The user's moves alone, in view coordinates. */
    public Matrix getDisplayMatrix() {
        return new Matrix(mSuppMatrix);
    }

    public float getMaxScale() {
        return mMaxZoom;
    }

    /** The zoom of the user's matrix, whatever its turn or flip. */
    public float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        // For the user matrix s·rotate(θ), MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so the
        // hypotenuse is s. For example, zoom 2 turned 90° gives hypot(0, 2) = 2, and a flip only
        // changes the sign.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** The picture's rectangle on screen. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return new RectF();
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Mapped through base and user matrix together, so the result is in view pixels and
        // includes every move, zoom and turn.
        getImageViewMatrix().mapRect(r);
        return r;
    }

    /**
     * The move that would centre the picture drawn through the base matrix and the given user
     * matrix: x in left, y in top (0 for an axis that is not asked for).
     */
    public RectF getCenter(Matrix supp, boolean horizontal, boolean vertical) {
        Drawable d = getDrawable();
        if (d == null) {
            return new RectF();
        }
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(supp);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(r);
        // Example: a view 1000 wide with the picture centred at x 600 gives left -100. Passing
        // that to postTranslate centres it.
        float dx = horizontal ? getWidth() / 2f - r.centerX() : 0;
        float dy = vertical ? getHeight() / 2f - r.centerY() : 0;
        return new RectF(dx, dy, 0, 0);
    }

    public void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms about the gesture pivot during a pinch, else about the view centre, within min..max. */
    public void postScale(float scale) {
        float current = getScale();
        if (current > 0) {
            // The factor is clamped so the resulting zoom stays in min..max. With current 2 and
            // max 4, a requested 3 becomes 2, ending at zoom 4. A zero current scale skips the
            // clamp.
            scale = Math.max(mMinZoom / current, Math.min(mMaxZoom / current, scale));
        }
        // mMid is read live, so the subclass must have set it before mode becomes 3.
        PointF p = pivot();
        mSuppMatrix.postScale(scale, scale, p.x, p.y);
        setImageMatrix(getImageViewMatrix());
    }

    /** Scales each axis about the picture's centre; -1 flips it. */
    public void postScale(float sx, float sy) {
        RectF r = getBitmapRect();
        // The pivot is the picture's on-screen centre, so a flip (-1) mirrors the picture in place
        // rather than about the view.
        mSuppMatrix.postScale(sx, sy, r.centerX(), r.centerY());
        setImageMatrix(getImageViewMatrix());
    }

    public void postRotation(float degrees) {
        PointF p = pivot();
        // Uses the same pivot rule as postScale(float): the pinch midpoint while two fingers turn,
        // otherwise the view centre.
        mSuppMatrix.postRotate(degrees, p.x, p.y);
        setImageMatrix(getImageViewMatrix());
    }

    public void zoomTo(float scale) {
        float current = getScale();
        if (current > 0) {
            // Converted to a relative factor, so the result still goes through postScale's clamp.
            // With current 0, nothing happens.
            postScale(scale / current);
        }
    }

    private PointF pivot() {
        // Any mode other than 3 pivots on a freshly computed view centre.
        return mode == 3 ? mMid : new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    /** Lets go of the picture; the owner of the bitmap recycles it. */
    public void dispose() {
        // Only the drawable reference is dropped; the bitmap itself is not touched here.
        super.setImageDrawable(null);
    }
}
