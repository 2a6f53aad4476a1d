/*
 * Supplies a corner-mark image from assets, with an extra loader argument chosen by device memory
 * tier. It also keeps a color stored as a String.
 */
package mobi.alriro.squarequick.resource.res;

import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class CornerMarkRes  extends WBImageRes {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public Bitmap getIconBitmap() {
        if(getIconType() == LocationType.ASSERT){
            // The low-memory check comes first, so a device flagged both low and middle gets 4.
            // Only devices flagged neither use the plain call with no extra argument.
            if (SquareQuickApplication.isLowMemoryDevice) {
                return BitmapUtil.getImageFromAssetsFile(getResources(),getIconFileName(),4);
            } else if (SquareQuickApplication.isMiddleMemoryDevice) {
                return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(),2);
            }
            return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName());

        }else{
            return super.getIconBitmap();
        }
    }
}
