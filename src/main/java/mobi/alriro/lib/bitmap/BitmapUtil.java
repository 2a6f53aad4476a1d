/*
 * Static bitmap helpers with no shared state. The loaders return null instead of throwing where
 * they catch errors, and the scaling and cropping helpers return new bitmaps.
 */
package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.InputStream;

/** Bitmap helpers: loading from assets and files, scaling, tiling, EXIF rotation, recycling. */
public class BitmapUtil {

    /** Reads an asset; a name starting with "/" is read from that file instead (downloaded items). */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return getImageFromAssetsFile(res, fileName, 1);
    }

    /** As above, decoded at 1/sampleSize of its size; null when it can't be read. */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
        if (res == null || fileName == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder shrinks each side by this factor, using powers of two; 2 halves the width
        // and height and quarters the memory.
        options.inSampleSize = sampleSize;
        try {
            // A leading "/" marks an absolute file path; any other name is opened as an asset.
            if (fileName.startsWith("/")) {
                return BitmapFactory.decodeFile(fileName, options);
            }
            InputStream in = res.getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                // The stream is closed in finally, even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unreadable file, gives null instead of an
            // exception.
            return null;
        }
    }

    public static Bitmap getImageFromFile(Resources res, String path) {
        // res is not used. BitmapFactory.decodeFile returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Scales so that the shorter side becomes size, keeping the aspect ratio. */
    public static Bitmap sampeMinZoomFromBitmap(Bitmap src, int size) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The scale can enlarge as well as shrink: an 800x600 image with size 300 gets 0.5 and
        // becomes 400x300, while size 1200 gives 2.
        float scale = (float) size / Math.min(src.getWidth(), src.getHeight());
        return scaleBitmap(src, scale);
    }

    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        // Sides are rounded and kept at least 1, so a tiny scale never asks for a zero size. When
        // the size doesn't change, Bitmap.createScaledBitmap can return src itself.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /** Tiles the image over a w x h bitmap; recycleSrc frees the tile afterwards. */
    public static Bitmap createRepeater(int w, int h, Bitmap tile, boolean recycleSrc) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // REPEAT on both axes tiles from the top-left corner, cutting off the last row and column
        // at the edges.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(result).drawRect(0, 0, w, h, paint);
        // Only the drawn copy is needed afterwards, so the tile can be freed once drawRect has
        // run.
        if (recycleSrc) {
            tile.recycle();
        }
        return result;
    }

    public static float exifOrientationToDegrees(int exifOrientation) {
        // Orientations other than pure rotations, such as flips, transposes or normal, all give 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The media store's orientation column for a content uri; throws when it has none. */
    public static float getOrientation(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        // The cursor is closed in finally. An empty result makes getInt throw, since moveToFirst's
        // return value is not checked.
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public static String imagelPathFromURI(Context context, Uri uri) {
        // Reads the DATA column, the file path the media store holds for the uri, with the same
        // cursor handling as getOrientation.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /** Reads only the bounds from the stream, then closes it. */
    public static BitmapFactory.Options optionOfBitmapFromStream(InputStream in) throws java.io.IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth, outHeight and the MIME type are filled in; no pixels are decoded. The
        // stream is used up, so decoding the image needs a new one.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        return options;
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        // Example: 4000x3000 with a request of 1000x1000 tries /2, giving 2000x1500, which passes;
        // then /4 gives 1000x750, which fails on height, so 2 is returned.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Clears the view, then frees the bitmap it showed. */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        // The view is cleared before the recycle, so it never draws a recycled bitmap.
        imageView.setImageBitmap(null);
        if (d instanceof BitmapDrawable) {
            // Detaches the drawable from the view, so nothing calls back into it once its bitmap
            // is freed.
            d.setCallback(null);
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    public static void RecycleImageView(ImageView imageView) {
        // Same as recycleImageView.
        recycleImageView(imageView);
    }
}
