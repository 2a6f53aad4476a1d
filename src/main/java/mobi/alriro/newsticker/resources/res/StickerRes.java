/*
 * Decodes one sticker's bitmaps: full size for use, a thumbnail for the grid, and for the FOTO day
 * sticker the image with a weekday name painted on it. decode is the single loader; it reads CACHE
 * paths from files and everything else from assets. keymap, filled by setKeymap, finds any asset
 * sticker from a stored name.
 */
package mobi.alriro.newsticker.resources.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;
import mobi.alriro.newsticker.type.StickerTypeEnum;

/**
 * One sticker. Its name is its key in the picker's lists (for asset stickers, the asset path).
 * The image is an asset (ASSERT) or a file path (CACHE, e.g. a DIY cut-out).
 */
public class StickerRes extends WBImageRes {
    /** The FOTO group's two stickers that are drawn at run time. */
    public static final String FOTO_DATE = "stickers/foto_1.png";
    public static final String FOTO_DAY = "stickers/foto_2.png";
    /** Every asset sticker by its name; setKeymap fills it. */
    public static final Map<String, StickerRes> keymap = new HashMap<>();

    /**
     * Builds a fresh manager per group and keys each sticker by its path. HISTORY is skipped
     * because it is not an asset group. Calling this again replaces the entries under the same
     * names.
     */
    public static void setKeymap(Context context) {
        for (StickerTypeEnum type : StickerTypeEnum.values()) {
            if (type == StickerTypeEnum.HISTORY) {
                continue;
            }
            StickerAssetsManager manager = new StickerAssetsManager(context, type);
            for (int i = 0; i < manager.getCount(); i++) {
                keymap.put(manager.getRes(i).getName(), manager.getRes(i));
            }
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        return decode(imageFileName, imageType, 1);
    }

    /** The grid thumbnail: the icon, or the image at half size. */
    public Bitmap getStickerBitmap() {
        // Asset stickers set icon and image to the same file, so their thumbnail comes out at full
        // size. Only stickers without an icon name fall back to the half-size image.
        Bitmap icon = getIconFileName() == null ? null : decode(getIconFileName(), getIconType(), 1);
        return icon != null ? icon : decode(imageFileName, imageType, 2);
    }

    /** The day sticker's thumbnail for day 0 (Sunday) to 6. */
    public Bitmap getStickerBitmap(int day) {
        return getStickerBitmap(day, 2);
    }

    /** The image, decoded at 1/sample of its size, with the day's name written across it. */
    public Bitmap getStickerBitmap(int day, int sample) {
        Bitmap base = decode(imageFileName, imageType, sample);
        if (base == null) {
            return null;
        }
        // Decoded bitmaps are immutable by default and a Canvas needs a mutable one, so the text
        // goes on an ARGB_8888 copy.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        // getWeekdays has an empty slot 0 and Sunday at 1, so day % 7 + 1 maps 0 to Sunday and 6
        // to Saturday, and day 7 wraps round to Sunday.
        String name = new DateFormatSymbols(Locale.US).getWeekdays()[day % 7 + 1];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // For a 200-pixel square the text is 40 px high and its baseline sits at (200 + 40) / 2 =
        // 120, just below the middle, so the letters come out roughly centred.
        paint.setTextSize(out.getWidth() / 5f);
        new Canvas(out).drawText(name, out.getWidth() / 2f,
                (out.getHeight() + paint.getTextSize()) / 2f, paint);
        return out;
    }

    /** The thumbnail in the history group, where the date and day stickers are drawn afresh. */
    public Bitmap getStickerHistoryBitmap() {
        // The date sticker's picture is whatever StickerForNew.DateBitmap holds, not the asset.
        if (FOTO_DATE.equals(getName())) {
            return StickerForNew.DateBitmap;
        }
        if (FOTO_DAY.equals(getName())) {
            return getStickerBitmap(StickerForNew.whitchday);
        }
        return getStickerBitmap();
    }

    private Bitmap decode(String file, LocationType type, int sample) {
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves the width and height, leaving a quarter of the pixels; in
        // the asset branch, sample goes to BitmapUtil instead.
        options.inSampleSize = sample;
        if (type == LocationType.CACHE) {
            return BitmapFactory.decodeFile(file, options);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), file, sample);
    }
}
