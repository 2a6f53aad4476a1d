/*
 * Describes a background resource whose icon and full image come from assets, from a downloaded
 * folder on external storage, or from a solid color. The location types set on the inherited
 * WBImageRes pick the source. On low-memory devices the asset loader gets 2 instead of 1.
 * createRepeater builds on getLocalImageBitmap to make a square tiled background.
 */
package mobi.alriro.squarequick.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.socks.library.KLog;

import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class BgImageRes extends WBImageRes {

    private boolean isLarge = false;

    public boolean isLarge() {
        return isLarge;
    }

    public void setLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    /**
     * ARGB color painted over the whole bitmap when the image type is COLOR.
     */
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Starts as COLOR until setBgType assigns one of the BgResType groups.
     */
    private BgResType bgType = BgResType.COLOR;

    @Override
    public Bitmap getIconBitmap() {
        if(getIconType() == LocationType.ASSERT){
            // Online backgrounds are read from the downloaded background folder under
            // GoogleServiceUtils.SD, not from the packaged assets, using the icon file name.
            if(isOnline){
                String path = GoogleServiceUtils.SD + "/photocollage//.newbackgroud/" + getIconFileName();
                if (SquareQuickApplication.isLowMemoryDevice) {
                    return BitmapUtil.getImageFromAssetsFile(getResources(),path,2);
                }
                return  BitmapUtil.getImageFromAssetsFile(getResources(), path,1);
            }
            if (SquareQuickApplication.isLowMemoryDevice) {
                return BitmapUtil.getImageFromAssetsFile(getResources(),getIconFileName(),2);
            }
            return  BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(),1);


        }else if(imageType== LocationType.COLOR){


            // A 100x100 solid swatch is enough for a picker icon.
            Bitmap iconBitmap=Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(iconBitmap);
            canvas.drawColor(color);

            return  iconBitmap;

        }else{
            return super.getIconBitmap();
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // With no image type set there is nothing to load, so callers such as createRepeater get
        // null.
        if(imageType==null) return null;
        if(imageType== LocationType.ASSERT)
        {
           if(isOnline){
               String path=GoogleServiceUtils.SD + "/photocollage//.newbackgroud/" + imageFileName;
               KLog.e(path);
               if (SquareQuickApplication.isLowMemoryDevice) {
                   return BitmapUtil.getImageFromAssetsFile(getResources(),path,2);
               }
               return  BitmapUtil.getImageFromAssetsFile(getResources(), path,1);
           }
            if (SquareQuickApplication.isLowMemoryDevice) {
                return BitmapUtil.getImageFromAssetsFile(getResources(),imageFileName,2);
            }
            return  BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName,1);

        }else if(imageType== LocationType.COLOR){
            // The full image is only a 20x20 solid fill, which callers can scale up to any size
            // because it has no detail.
            Bitmap imageBitmap=Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(imageBitmap);
            canvas.drawColor(color);
            return imageBitmap;
        }else{
            return super.getLocalImageBitmap();
        }
    }

    public BgResType getBgType() {
        return bgType;
    }

    public void setBgType(BgResType bgType) {
        this.bgType = bgType;
    }

    private String showName;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Draws the local image shrunk to a third of outputSize, nine times in a 3x3 grid, on a new
     * square ARGB bitmap. For outputSize 300 the tiles are 100px at x and y of 0, 100 and 200. For
     * 301 the tiles stay 100px, so a 1px strip is left empty at the right and bottom. outputSize
     * must be at least 3, or createScaledBitmap throws, and the local image must not be null.
     */
    public Bitmap createRepeater(int outputSize){
        Bitmap bgbit = Bitmap.createBitmap(outputSize, outputSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgbit);

        Bitmap logo = getLocalImageBitmap();
        Bitmap m = Bitmap.createScaledBitmap(logo,outputSize/3, outputSize/3, false);
        int x =0;
        int y =0;
        // tile the scaled image into a 3x3 grid
        for (int i = 0; i < 3; i++){
            x = i * outputSize /3;
            y = 0;
            for (int j = 0; j < 3 ; j++) {
                y = j * outputSize/3;
                canvas.drawBitmap(m,x,y,null);
            }

        }
        // Only the scaled copy is recycled; the returned bitmap and the bitmap from
        // getLocalImageBitmap are left to the caller.
        m.recycle();
        return bgbit;
    }
}
