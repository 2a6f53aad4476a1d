/*
 * Decodes an image Uri into a downsampled RGB_565 bitmap sized for a square edge of width, then
 * rotates it upright using an orientation read from EXIF data or the content provider.
 * CropItemImage finds the angle first, reads the image bounds from one stream, decodes from
 * another, and after a decode error or out-of-memory retries at half size from a fresh stream.
 * sampledBitmapFromStream fills in the Options object produced by the bounds pass, so that pass
 * has to run before any decode.
 */
package mobi.alriro.squarequick.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * 图片截取
 *
 */
public class SampleBitmapCrop {
    public static Bitmap CropItemImage(Context context, Uri uri, int width) {
        // -1 means the orientation could not be read; both -1 and 0 skip the rotation step further
        // down.
        int rotateAngle = -1;
        String scheme = uri.getScheme();
        if (scheme != null) {
            if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    rotateAngle = (int) BitmapUtil.exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                } catch (Exception e) {
                }
            } else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                try {
                    // For content Uris the provider's orientation is tried first; if that throws,
                    // the code resolves a file path and reads its EXIF tag instead, and a failure
                    // there leaves -1.
                    rotateAngle = (int) BitmapUtil.getOrientation(context, uri);
                } catch (Exception e) {
                    try {
                        String path = BitmapUtil.imagelPathFromURI(context, uri);
                        ExifInterface exif = new ExifInterface(path);
                        rotateAngle = (int) BitmapUtil.exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    } catch (Exception e2) {
                    }
                }
            }
        }
        Bitmap result=null;
        try {
            InputStream isbm = context.getContentResolver().openInputStream(uri);

            // Bounds are read from a separate stream because decoding consumes a stream, and the
            // real decode needs to start at the image's first byte.
            BitmapFactory.Options options = BitmapUtil.optionOfBitmapFromStream(context.getContentResolver().openInputStream(uri));
            isbm.close();

            isbm= context.getContentResolver().openInputStream(uri);

            Bitmap tmpbm=null;
            try {
                tmpbm= sampledBitmapFromStream(isbm, options, width, width);
            }catch (Exception | OutOfMemoryError e){
                e.printStackTrace();
                // Retries at half the requested size, from a fresh stream, when the full-size
                // decode throws.
                isbm.close();
                isbm= context.getContentResolver().openInputStream(uri);
                // The same options are reused, so inSampleSize is recomputed for the halved
                // target, for example 1080 becomes 540.
                tmpbm= sampledBitmapFromStream(isbm, options, width/2, width/2);
            }

            isbm.close();

            if(rotateAngle==-1||rotateAngle==0){
                result=tmpbm;
            }else {
                Matrix matrix = new Matrix();
                // createBitmap sizes its output to the rotated bounds, so the pivot does not shift
                // the picture out of the new bitmap.
                matrix.setRotate(rotateAngle,tmpbm.getWidth(),tmpbm.getHeight());
                result= Bitmap.createBitmap(tmpbm,0,0,tmpbm.getWidth(),tmpbm.getHeight(),matrix,true);
                // createBitmap can return the source itself, so the original is recycled only when
                // a separate bitmap was made.
                if (result!=tmpbm) {
                    if(!tmpbm.isRecycled()) {
                        tmpbm.recycle();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when opening a stream or decoding throws outside the retry.
        return result;

    }

    /**
     * inSampleSize comes from the bounds already in options, and bounds-only mode is switched off
     * so pixels are decoded. RGB_565 uses two bytes per pixel with no alpha.
     */
    private static Bitmap sampledBitmapFromStream(InputStream iStream, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(iStream, null, options);
    }
}
