/*
 * load first looks in an LRU cache keyed by the uri string. On a miss it decodes on the thread
 * pool and caches the result. It then shows the result only if the view's tag still holds that
 * key, which keeps recycled list views from showing the wrong picture.
 */
package mobi.alriro.squarequick.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * The gallery's thumbnails: decoded off the main thread, kept by uri until the pool is cleared or
 * full.
 */
public class IconBitmapPool {
    /**
     * Passed to SampleBitmapCrop.CropItemImage as the size each thumbnail is decoded to.
     */
    private static final int SIZE = 200;
    private static IconBitmapPool singleton;

    /**
     * The budget is 16 MiB counted in bytes through sizeOf. For example, a 200x200 ARGB_8888
     * thumbnail weighs 160,000 bytes, so about 104 fit before the least recently used are evicted.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * synchronized so two threads cannot create two pools.
     */
    public static synchronized IconBitmapPool getSingleton() {
        if (singleton == null) {
            singleton = new IconBitmapPool();
        }
        return singleton;
    }

    /** Shows the thumbnail of uri in view, unless the view has been given another uri meanwhile. */
    public void load(final Context context, final Uri uri, final ImageView view) {
        final String key = uri.toString();
        // The tag is set before anything else, so a task started for an earlier uri on this view
        // sees a mismatch and does not overwrite it.
        view.setTag(key);
        Bitmap bitmap = cache.get(key);
        // On a miss this sets null, which clears the recycled view's old thumbnail while the new
        // one loads.
        view.setImageBitmap(bitmap);
        if (bitmap != null) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return SampleBitmapCrop.CropItemImage(context, uri, SIZE);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // A failed decode caches nothing, so the next load of that uri tries again.
                if (result != null) {
                    cache.put(key, result);
                    if (key.equals(view.getTag())) {
                        view.setImageBitmap(result);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void clear() {
        cache.evictAll();
    }
}
