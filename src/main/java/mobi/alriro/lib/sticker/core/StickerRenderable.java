/*
 * Wraps a Sticker with the mirror, scale, rotate and pan matrices that place it, and derives from
 * them the screen matrix, corners, centre and hit test that the canvas and the panel use. Gestures
 * change these matrices through move, scaleBy and rotateBy, or by editing the live matrices that
 * the getters return. Every geometry query rebuilds the sticker's transform first.
 */
package mobi.alriro.lib.sticker.core;

import android.graphics.Matrix;

/**
 * A sticker placed on the canvas. The drawn transform is mirror, scale and rotation about the
 * sticker's centre, followed by the pan.
 */
public class StickerRenderable {
    /** Bounds in px for the longer side of a scaled sticker. */
    public static float maxsize = 2000f;
    public static float minsize = 50f;

    /**
     * Size in the sticker's own pixels, taken from the bitmap at construction and changed by
     * replaceCurrentStickerSize; all geometry uses these fields, not the bitmap.
     */
    public float width;
    public float height;

    private final Sticker sticker;
    private final Matrix mirror;
    private final Matrix pan;
    private final Matrix scale;
    private final Matrix rotate = new Matrix();

    public StickerRenderable(Sticker sticker, Matrix mirror, Matrix pan, Matrix scale) {
        this.sticker = sticker;
        // The given matrices are stored as they are, so the caller's objects change along with the
        // gestures; null becomes identity.
        this.mirror = mirror == null ? new Matrix() : mirror;
        this.pan = pan == null ? new Matrix() : pan;
        this.scale = scale == null ? new Matrix() : scale;
        width = sticker.getWidth();
        height = sticker.getHeight();
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Matrix newScaleTransform() {
        return scale;
    }

    public Matrix newRotateTransform() {
        return rotate;
    }

    public Matrix newPanTransform() {
        return pan;
    }

    public Matrix lastPanTransform() {
        return pan;
    }

    /** Builds the sticker's screen transform and hands it to the sticker. */
    public Matrix getMatrix() {
        Matrix m = sticker.transform;
        m.set(mirror);
        // Example: 100x60 sticker, scale 2, pan (10,20): corner (0,0) goes to (-50,-30), then
        // (-100,-60), back by (50,30) to (-50,-30), and finally to (-40,-10).
        m.postTranslate(-width / 2, -height / 2);
        m.postConcat(scale);
        m.postConcat(rotate);
        m.postTranslate(width / 2, height / 2);
        m.postConcat(pan);
        return m;
    }

    /** The four corners on screen: top-left, top-right, bottom-right, bottom-left. */
    public float[] getCorners() {
        float[] pts = {0, 0, width, 0, width, height, 0, height};
        getMatrix().mapPoints(pts);
        return pts;
    }

    public float[] getCenter() {
        float[] c = {width / 2, height / 2};
        getMatrix().mapPoints(c);
        return c;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale leaves no inverse, so such a sticker is never hit.
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= width && p[1] >= 0 && p[1] <= height;
    }

    public void move(float dx, float dy) {
        pan.postTranslate(dx, dy);
    }

    /** Scales by f, kept within the sticker's minscale..maxscale. */
    public void scaleBy(float f) {
        float[] v = new float[9];
        scale.getValues(v);
        // The current factor is the length of the mapped x axis; e.g. with cur 1, f 5 and maxscale
        // 4, next is clamped to 4 and the matrix is posted a scale of 4/1.
        float cur = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        if (cur <= 0) {
            return;
        }
        float next = Math.max(sticker.minscale, Math.min(sticker.maxscale, cur * f));
        scale.postScale(next / cur, next / cur);
    }

    public void rotateBy(float degrees) {
        rotate.postRotate(degrees);
    }
}
