// Stand-in for the android-media-picker library (no Maven artifact): one picked photo.
package vn.tungdx.mediapicker;

import android.net.Uri;

public class MediaItem {
    private final Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    public Uri getUriOrigin() {
        return uriOrigin;
    }
}
