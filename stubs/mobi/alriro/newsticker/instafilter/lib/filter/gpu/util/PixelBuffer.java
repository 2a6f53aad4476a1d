// Stand-in for the offscreen EGL pixel buffer (no EGL on this host): it reads back the renderer's drawing.
package mobi.alriro.newsticker.instafilter.lib.filter.gpu.util;

import android.graphics.Bitmap;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.core.GPUImageRenderer;

public class PixelBuffer {
    private final int width;
    private final int height;
    private GPUImageRenderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    /** One frame, read back bottom row first as from GL. */
    public Bitmap getBitmap() {
        return renderer.draw(width, height, true);
    }

    public void destroy() {
        renderer = null;
    }
}
