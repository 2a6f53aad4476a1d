/*
 * Saves a bitmap to a file named by the key in a bitmapio subfolder of the temp directory and
 * rebuilds it later. The file holds the width and height as two big-endian ints, then the raw
 * ARGB_8888 pixel bytes, and reading uses that header to size the new bitmap. Both public methods
 * are synchronized on the class, so calls from different threads run one at a time.
 */
package mobi.alriro.lib.io;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hands bitmaps between screens through files instead of memory. putRGB writes the raw ARGB
 * pixels under a key (a file name) in the temp folder, which Android sets to the app's cache
 * folder; getBitmapFromRGB reads a new copy back, or null when nothing is stored under the key.
 */
public class BitmapIoCache {

    /**
     * Creates the folder on every call, so the first put or get works with no setup; the key is
     * used as the file name as given.
     */
    private static File file(String key) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "bitmapio");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static synchronized void putRGB(String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(src.getRowBytes() * src.getHeight());
        src.copyPixelsToBuffer(buffer);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeInt(src.getWidth());
            out.writeInt(src.getHeight());
            out.write(buffer.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized Bitmap getBitmapFromRGB(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            // Java evaluates arguments left to right, so the first int read is the width and the
            // second the height, the order putRGB wrote them in.
            Bitmap bitmap = Bitmap.createBitmap(in.readInt(), in.readInt(), Bitmap.Config.ARGB_8888);
            byte[] pixels = new byte[bitmap.getRowBytes() * bitmap.getHeight()];
            in.readFully(pixels);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
            return bitmap;
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
