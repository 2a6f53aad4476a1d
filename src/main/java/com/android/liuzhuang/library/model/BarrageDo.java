/*
 * Describes one moving image and works out its position purely from elapsed time, so frames drawn
 * late don't slow it down. draw() turns that time into a distance travelled, maps the distance
 * onto the chosen edge and reports when the item is done. The nested Builder fills the fields and
 * ImageConfig supplies the drawn size.
 */
package com.android.liuzhuang.library.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One barrage item: an image that enters at an edge of the view some time after the barrage
 * starts and crosses it in its direction. Velocity is in pixels per frame of 16 ms; acceleration
 * slows it down by that many pixels per frame, per frame.
 */
public class BarrageDo {

    /**
     * Length of one frame in ms. Velocity and acceleration are per frame, so time is divided by
     * this before the motion formula uses it.
     */
    private static final float FRAME_MS = 16f;
    /**
     * Direction codes for setDirection. The value 0, and any value not listed here, falls to the
     * right-to-left default in draw().
     */
    private static final int LEFT_TO_RIGHT = 1;
    private static final int BOTTOM_UP = 2;
    private static final int TOP_DOWN = 3;

    private long millisecondFromStart;
    private int offsetFromMargin;
    private int velocity;
    private int acceleration;
    private int direction;
    private boolean rotateImage;
    private Bitmap image;
    private ImageConfig imageConfig;

    /**
     * Reused on every draw so that no rectangle is allocated per frame.
     */
    private final RectF rect = new RectF();

    /**
     * Draws the item as it stands {@code elapsed} ms after the barrage started. Returns false once
     * the item has crossed the view (or come back out of it), so the view can drop it.
     */
    public boolean draw(Canvas canvas, long elapsed, int width, int height, Paint paint) {
        // Time since this item's own start. A negative value means it hasn't entered yet, so it is
        // kept in the list but not drawn.
        long t = elapsed - millisecondFromStart;
        if (t < 0) {
            return true;
        }
        float f = t / FRAME_MS;
        // Distance travelled along the direction. Example: velocity 8, acceleration 1 and t = 160
        // ms give f = 10 and s = 80 - 50 = 30 pixels; with acceleration 0 it would be 80.
        float s = velocity * f - acceleration * f * f / 2;
        int w = imageConfig.width, h = imageConfig.height;
        float x, y, span;
        // At s = 0 the image sits just outside its entry edge, and at s = span just outside the
        // opposite one. Example: right to left with width 1000 and image width 100, x runs from
        // 1000 down to -100.
        switch (direction) {
            case LEFT_TO_RIGHT:
                x = s - w; y = offsetFromMargin; span = width + w;
                break;
            case BOTTOM_UP:
                x = offsetFromMargin; y = height - s; span = height + h;
                break;
            case TOP_DOWN:
                x = offsetFromMargin; y = s - h; span = height + h;
                break;
            default: // right to left
                x = width - s; y = offsetFromMargin; span = width + w;
                break;
        }
        // Beyond span the item has fully left the far side. Below zero a slowing item has turned
        // back out of its entry edge: velocity 8 and acceleration 1 peak at 32 pixels on frame 8
        // and are back at 0 on frame 16.
        if (s < 0 || s > span) {
            return false;
        }
        rect.set(x, y, x + w, y + h);
        // save/restore stop this item's rotation from applying to the items drawn after it.
        canvas.save();
        if (rotateImage) {
            // The angle in degrees equals the pixels travelled, and the turn is about the image's
            // centre.
            canvas.rotate(s, rect.centerX(), rect.centerY());
        }
        canvas.drawBitmap(image, null, rect, paint);
        canvas.restore();
        return true;
    }

    /** Size of the image on screen; position and margin2text place it beside a text, which has none here. */
    public static class ImageConfig {
        private final int width;
        private final int height;

        public ImageConfig(int width, int height, int position, int margin2text) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        /**
         * build() returns this same instance, so any setter called after build() still changes the
         * built item.
         */
        private final BarrageDo item = new BarrageDo();

        public Builder setMillisecondFromStart(long ms) {
            item.millisecondFromStart = ms;
            return this;
        }

        /** Distance from the left edge (vertical directions) or the top edge (horizontal ones). */
        public Builder setOffsetFromMargin(int offset) {
            item.offsetFromMargin = offset;
            return this;
        }

        public Builder setVelocity(int velocity) {
            item.velocity = velocity;
            return this;
        }

        public Builder setImage(Bitmap image) {
            item.image = image;
            return this;
        }

        public Builder setImageConfig(ImageConfig config) {
            item.imageConfig = config;
            return this;
        }

        /** Whether the image turns as it moves, one degree per pixel travelled. */
        public Builder setRotateImage(boolean rotate) {
            item.rotateImage = rotate;
            return this;
        }

        public Builder setAcceleration(int acceleration) {
            item.acceleration = acceleration;
            return this;
        }

        /** 0 right to left, 1 left to right, 2 bottom up, 3 top down. */
        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public BarrageDo build() {
            return item;
        }
    }
}
