/*
 * Keeps a list of stickers, newest first, in private shared preferences as one text line per
 * sticker: name, image file name and location type, separated by tabs. addSticker reads the stored
 * list through getList, drops earlier entries with the same name, puts the new one in front, trims
 * to MAX and writes the text back. getList builds new StickerRes objects from those lines on every
 * call. getInstance makes one instance per process.
 */
package mobi.alriro.newsticker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.resources.res.StickerRes;

/** The stickers used last, newest first, kept in preferences for the picker's HISTORY group. */
public class StickerHistory {
    /** A group page holds at most this many stickers (the picker's flags are boolean[30]). */
    public static final int MAX = 30;
    private static StickerHistory instance;
    private final Context context;
    private final SharedPreferences prefs;

    private StickerHistory(Context context) {
        // The application context is kept so that the long-lived singleton does not hold the
        // Activity or View context passed in first.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("StickerHistory", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls on different threads cannot build two instances; the
     * context of any later call is ignored.
     */
    public static synchronized StickerHistory getInstance(Context context) {
        if (instance == null) {
            instance = new StickerHistory(context);
        }
        return instance;
    }

    /** Puts the sticker first; an earlier use of the same sticker is dropped. */
    public void addSticker(StickerRes res) {
        if (res == null || res.getName() == null) {
            return;
        }
        List<StickerRes> list = getList();
        // Walks backwards so that removing an index does not shift entries still to be checked;
        // every entry with the same name is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (res.getName().equals(list.get(i).getName())) {
                list.remove(i);
            }
        }
        list.add(0, res);
        List<String> lines = new ArrayList<>();
        // Trims after the insert: with 30 stored and a new name, the oldest entry falls off; with
        // a repeated name, the list stays at its old length.
        for (StickerRes r : list.subList(0, Math.min(MAX, list.size()))) {
            // A missing type is saved as ASSERT so that valueOf on reading always gets a constant
            // name.
            WBRes.LocationType type = r.getImageType() == null ? WBRes.LocationType.ASSERT : r.getImageType();
            lines.add(r.getName() + "\t" + r.getImageFileName() + "\t" + type.name());
        }
        prefs.edit().putString("list", TextUtils.join("\n", lines)).apply();
    }

    public List<StickerRes> getList() {
        List<StickerRes> list = new ArrayList<>();
        // The empty default splits into one empty line with a single field, which the length check
        // skips, so a fresh install gives an empty list.
        String saved = prefs.getString("list", "");
        for (String line : saved.split("\n")) {
            String[] f = line.split("\t");
            if (f.length == 3) {
                StickerRes res = new StickerRes();
                res.setContext(context);
                res.setName(f[0]);
                res.setImageFileName(f[1]);
                // Only one file name and type are stored, so the icon reuses the image's.
                res.setIconFileName(f[1]);
                res.setImageType(WBRes.LocationType.valueOf(f[2]));
                res.setIconType(WBRes.LocationType.valueOf(f[2]));
                list.add(res);
            }
        }
        return list;
    }
}
