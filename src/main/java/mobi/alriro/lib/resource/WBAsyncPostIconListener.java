/*
 * Receives a resource's icon bitmap once it is ready, which may be null.
 */
package mobi.alriro.lib.resource;

import android.graphics.Bitmap;

public interface WBAsyncPostIconListener {
    void postIcon(Bitmap bitmap);
}
