/*
 * Reports how an image save ended: either the exception that stopped it, or the written file's
 * path and URI.
 */
package mobi.alriro.lib.bitmap.output.save;

import android.net.Uri;

/**
 * Result of SaveToSD.saveImage. Called on the saving thread, not the main thread.
 */
public interface SaveDoneListener {
    void onSavingException(Exception ex);

    void onSaveDone(String path, Uri uri);
}
