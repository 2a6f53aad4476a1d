/*
 * Holds the light-leak parameters as plain fields set through setters. The position and span
 * fields can also be read back through getters.
 */
package mobi.alriro.squarequick.utils;

import android.graphics.Bitmap;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;

/**
 * Light-leak blend: the overlay bitmap is screened over the photo at the given mix, tinted by hue,
 * saturation and lightness. The overlay area sampled starts at (posx, posy) and spans
 * (scalex, scaley) of the overlay, all in 0..1.
 */
public class GPUBGImageFilter extends GPUImageFilter {
    private Bitmap bitmap;
    private float pixel;
    private float hue;
    private float h;
    /**
     * s and l start at 1 and h at 0.
     */
    private float s = 1f;
    private float l = 1f;
    private float posx;
    private float posy;
    private float scalex = 1f;
    private float scaley = 1f;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void seth(float h) {
        this.h = h;
    }

    public void sets(float s) {
        this.s = s;
    }

    public void setl(float l) {
        this.l = l;
    }

    /**
     * Sets all four values at once. The defaults 0, 0, 1, 1 cover the whole overlay; for example,
     * 0.5, 0, 0.5, 1 would take its right half.
     */
    public void setLightLeaktran(float posx, float posy, float scalex, float scaley) {
        this.posx = posx;
        this.posy = posy;
        this.scalex = scalex;
        this.scaley = scaley;
    }

    public float getPosx() {
        return posx;
    }

    public float getPosy() {
        return posy;
    }

    public float getScalex() {
        return scalex;
    }

    public float getScaley() {
        return scaley;
    }
}
