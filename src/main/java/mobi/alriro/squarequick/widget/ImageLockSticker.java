/*
 * Sticker that also carries a name, moving and selected flags, and two points, a last point and a
 * lock point, stored as PointF. The point getters return new two-element arrays, so changing the
 * returned array does not change the sticker. The setters read only the first two entries and
 * ignore null or shorter arrays.
 */
package mobi.alriro.squarequick.widget;

import android.graphics.PointF;

import mobi.alriro.lib.sticker.core.Sticker;

public class ImageLockSticker extends Sticker {
    private String name;
    private boolean isMoving;
    private boolean isSelect;

    private PointF lastPoint = new PointF();
    private PointF lockPoint = new PointF();

    public ImageLockSticker(int margin) {
        super(margin);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns a fresh array each call, for example {12.5, 40.0}, copied from the stored PointF.
     */
    public float[] getLastPoint() {
        float[] point = new float[2];
        point[0] = lastPoint.x;
        point[1] = lastPoint.y;
        return point;
    }


    /**
     * An array such as {3, 4, 9} sets the point to (3, 4); null or {3} leaves it unchanged.
     */
    public void setLastPoint(float[] point) {
        if (point != null && point.length >= 2) {
            lastPoint.set(point[0], point[1]);
        }
    }

    public float[] getLockPoint() {
        float[] point = new float[2];
        point[0] = lockPoint.x;
        point[1] = lockPoint.y;
        return point;
    }


    public void setLockPoint(float[] point) {
        if (point != null && point.length >= 2) {
            lockPoint.set(point[0], point[1]);
        }
    }
}
