/*
 * Replaces the end of the cutout flow: instead of opening another screen, it takes the last cut
 * sticker, moves its PNG into the DIY folder, writes a thumbnail beside it and returns the path. A
 * result is set only when both the move and the thumbnail succeed. finish() always runs.
 */
package midatix.github.com.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.newsticker.activity.CutoutActivity;
import mobi.alriro.newsticker.resources.res.StickerRes;

/**
 * The DIY grid's cutout screen: CutoutActivity's cut, kept as a grid sticker. The PNG moves to
 * <external storage>/<app>/.diysticker, a small copy under the same name goes to .diysticker_small,
 * and the full path comes back as the "data" extra.
 */
public class NewCutoutActivity extends CutoutActivity {
    /** Longest side of the grid's copy, in pixels. */
    private static final int SMALL_SIZE = 200;

    @Override
    public void openActivity(List<String> list, Map<String, StickerRes> resMap) {
        // The newest cut is the last key in list, and its file name is looked up in resMap.
        File cut = new File(resMap.get(list.get(list.size() - 1)).getImageFileName());
        String dir = Environment.getExternalStorageDirectory().getPath() + "/"
                + AppPackages.getAppName(getPackageName());
        File full = new File(dir + NewDiystickerActivity.NEW_SAVE_LOCATION, cut.getName());
        File small = new File(dir + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION, cut.getName());
        // Both folders are created first, because renameTo doesn't create missing directories.
        full.getParentFile().mkdirs();
        small.getParentFile().mkdirs();
        // renameTo moves the file without copying it and returns false when it can't, for example
        // across file systems. In that case no result is set and the caller gets RESULT_CANCELED.
        if (cut.renameTo(full)) {
            try (InputStream in = new FileInputStream(full); FileOutputStream out = new FileOutputStream(small)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The copy is only ever shrunk: an 800x400 cut gives a scale of 0.25 and a 200x100
                // copy, while a 150x100 cut stays at scale 1.
                float scale = Math.min(1f, (float) SMALL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                BitmapUtil.scaleBitmap(bitmap, scale).compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra("data", full.getPath()));
            } catch (Exception e) {
                // If decoding or writing fails, the partial thumbnail is removed, while the full
                // PNG stays in its new place.
                small.delete();
            }
        }
        finish();
    }
}
