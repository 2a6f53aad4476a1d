/*
 * Runs a GPU image filter on a bitmap off the main thread. asyncFilterForType builds the filter
 * from a type, asyncFilterForFilter starts one new thread per call, and filterForFilter renders
 * into an offscreen pixel buffer and reads the pixels back. The result is posted to the main
 * looper, so the listener may touch views. Each call makes its own renderer and buffer, so calls
 * share no state.
 */
package mobi.alriro.newsticker.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.PixelBuffer;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.Rotation;
import mobi.alriro.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;

/**
 * Filters a bitmap offscreen on a worker thread and hands a new bitmap to the listener on the main
 * thread (null when the source is missing).
 */
public class GPUFilter {

    public static void asyncFilterForType(Context context, Bitmap src, GPUFilterType type,
                                          OnPostFilteredListener listener) {
        asyncFilterForFilter(src, GPUFilterFactory.createFilterForType(context, type), listener);
    }

    public static void asyncFilterForFilter(final Bitmap src, final GPUImageFilter filter,
                                            final OnPostFilteredListener listener) {
        // Bound to the main looper rather than to the calling thread, so the callback reaches the
        // main thread whichever thread started the filter.
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread per call: several filters can run at once and may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filterForFilter(src, filter);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }).start();
    }

    private static Bitmap filterForFilter(Bitmap src, GPUImageFilter filter) {
        // A missing or recycled source gives null, and the listener is still called with it.
        if (src == null || src.isRecycled()) {
            return null;
        }
        GPUImageRenderer renderer = new GPUImageRenderer(filter);
        renderer.setImageBitmap(src, false);
        // GL reads rows bottom-up, so the image is drawn flipped to come back upright.
        renderer.setRotation(Rotation.NORMAL, false, true);
        // The buffer is the source's size, so the result has the same dimensions as the input.
        PixelBuffer buffer = new PixelBuffer(src.getWidth(), src.getHeight());
        buffer.setRenderer(renderer);
        Bitmap result = buffer.getBitmap();
        // The buffer is destroyed as soon as its bitmap has been read, so each call cleans up its
        // own buffer before returning.
        buffer.destroy();
        return result;
    }
}
