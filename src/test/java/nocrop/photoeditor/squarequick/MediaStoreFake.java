/*
 * Answers media store image queries from an in-memory list of rows, each pointing at a JPEG
 * written under a temporary folder. install() must run first in each test: it empties the static
 * rows, picks a fresh root and registers the provider. add() writes a noisy bitmap and calls
 * row(), which records the row and lets the content resolver open the row's URI as that file.
 * query() returns rows newest first, and insert() and delete() change the same list.
 */
package nocrop.photoeditor.squarequick;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/** The device's media store for tests: image rows (id, path, size, date) backed by real files. */
public class MediaStoreFake extends ContentProvider {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
    /**
     * Static, so rows outlive a single provider instance and a single test until install() clears
     * them. Each row holds its values in COLUMNS order.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    private static File root;

    public static void install() throws Exception {
        rows.clear();
        // Creating and then deleting a temp file yields a fresh unused path, which add() later
        // turns into folders through mkdirs.
        root = File.createTempFile("media", "");
        root.delete();
        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
    }

    public static int count() {
        return rows.size();
    }

    /** A photo of noise around colour in folder (a path under the fake storage), added at date. */
    public static Uri add(String folder, int color, int size, long date) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        // Seeding with the date makes the same date give the same pixels. Each noise value 0..31
        // times 0x010101 repeats in all three colour bytes, so the XOR flips the low five bits of
        // red, green and blue alike. For example, 0xFF808080 with noise 5 becomes 0xFF858585, with
        // alpha untouched.
        Random random = new Random(date);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = color ^ (random.nextInt(32) * 0x010101);
        }
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        // The file name is the date, so two photos in one folder with the same date share a file
        // and the later one overwrites it.
        File file = new File(root, folder + "/" + date + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return row(file, date);
    }

    private static Uri row(final File file, long date) {
        // Ids count up from 1 in order of adding, and the size is read from the file as it is when
        // the row is made.
        long id = rows.size() + 1;
        rows.add(new Object[]{id, file.getPath(), file.length(), date});
        Uri uri = ContentUris.withAppendedId(IMAGES, id);
        // The resolver's shadow opens this URI as the file on each read, returning null if the
        // file is gone.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // With no projection, every column is returned; a requested name that is not in COLUMNS
        // stays null in each row.
        String[] cols = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(cols);
        List<Object[]> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
        for (Object[] row : sorted) {
            // A URI other than the collection is treated as one item, and only the row with its id
            // is kept. For the collection, the selection text is never parsed. When a selection is
            // present, only args[0] is used and rows with size at or below it are dropped. So args
            // {"1000"} keeps a 1500-byte photo and skips a 1000-byte one.
            boolean one = !uri.equals(IMAGES);
            if (one ? ContentUris.parseId(uri) != (Long) row[0]
                    : selection != null && (Long) row[2] <= Long.parseLong(args[0])) {
                continue;
            }
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                for (int j = 0; j < COLUMNS.length; j++) {
                    if (COLUMNS[j].equals(cols[i])) {
                        out[i] = row[j];
                    }
                }
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row's file is not written here, so its size is recorded as 0 and its date is the
        // current clock.
        return row(new File(root, "DCIM/Camera/new" + rows.size() + ".jpg"), System.currentTimeMillis());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns 1 when a row with the URI's id was removed, otherwise 0.
        return rows.removeIf(row -> (Long) row[0] == ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
