/*
 * Adds a second, full-size image named by a file to a resource; the icon still comes from WBRes.
 */
package mobi.alriro.lib.resource;

import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;

/** A resource with a full-size image besides its icon. */
public class WBImageRes extends WBRes {

    protected LocationType imageType;
    protected String imageFileName;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    /** The image from assets; null when there is none. */
    public Bitmap getLocalImageBitmap() {
        // Reads from assets whatever imageType holds; both a context from setContext and a file
        // name are needed.
        if (context == null || imageFileName == null) {
            return null;
        }
        return BitmapUtil.getImageFromAssetsFile(context.getResources(), imageFileName);
    }
}
