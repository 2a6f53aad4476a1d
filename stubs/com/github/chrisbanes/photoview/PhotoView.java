/* Stand-in for the PhotoView zoomable image view (not served by any registry here): a plain ImageView. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * Only this constructor, so unlike the library's view it cannot be inflated from a layout.
     */
    public PhotoView(Context context) {
        super(context);
    }
}
