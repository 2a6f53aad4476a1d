/*
 * Blurs a bitmap on the CPU. blur reads the pixels into one int array, then each pass runs boxBlur
 * along the rows into a second array and along the columns back again, so the two arrays take
 * turns as source and target. After two passes the result is back in pix and is written to the
 * bitmap. Two box passes in a row give a smoother falloff than a single box.
 */
package mobi.alriro.newsticker.instafilter.lib.filter.cpu.normal;

import android.content.Context;
import android.graphics.Bitmap;

/** Blur on the CPU: two passes of a horizontal and a vertical box blur of the given radius. */
public class FastBlurFilter {

    /**
     * Always works on a copy and never changes src.
     */
    public static Bitmap blur(Context context, Bitmap src, int radius) {
        return blur(src, radius, false);
    }

    public static Bitmap blur(Context context, Bitmap src, int radius, boolean canReuseInBitmap) {
        return blur(src, radius, canReuseInBitmap);
    }

    /** A blurred copy; with canReuseInBitmap a mutable source is blurred in place instead. */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // An immutable src can't take setPixels, so it is copied even when reuse is allowed; the
        // copy is ARGB_8888 whatever src's config is.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        // A radius of 0 or below gives back the copy, or the reused src, unchanged.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size buffers: for a 1000x1000 bitmap that is 1 million ints each, about 8 MB
        // together.
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // Rows: h lines of w pixels, with the next pixel 1 apart and the next line w apart.
            boxBlur(pix, tmp, h, w, w, 1, radius);
            boxBlur(tmp, pix, w, h, 1, w, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on both sides along its line, repeating the edge
     * pixels past the ends. lines lines of len pixels; a line starts every lineStride, its pixels
     * are step apart.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int len, int lineStride, int step, int r) {
        // Worked example with r = 1, so div = 3, on one channel [10, 20, 30]: the start window
        // clamps to 10+10+20 = 40, giving 13; then -10 +30 = 60, giving 20; then -10 +30 = 80,
        // giving 26, which matches the window 20+30+30. Division truncates.
        int div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStride;
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the sum for pixel 0 over the window -r..r, with indexes below 0 clamped to
            // the first pixel.
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                // Alpha uses >>> so that the top byte comes out as 0..255 and never negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                // Slides the window by one pixel: it drops the pixel at i-r and adds the one at
                // i+r+1, both clamped to the line, so each pixel costs the same whatever r is.
                int pOut = in[base + Math.max(i - r, 0) * step];
                int pIn = in[base + Math.min(i + r + 1, len - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
