/*
 * Stores the mosaic cell size as a share of the image width, e.g. 0.05 for cells a twentieth as
 * wide.
 */
package mobi.alriro.newsticker.instafilter.lib.filter.gpu.normal;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;

/** Mosaic: cells of the given fraction of the image width. */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float fractionalWidthOfPixel;

    public void setFractionalWidthOfPixel(float fraction) {
        fractionalWidthOfPixel = fraction;
    }
}
