package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.alriro.lib.activity.FragmentActivityTemplate;

/** The sticker picker. The Application sets its statics at start. */
public class StickerForNew extends FragmentActivityTemplate {

    public static Context context;
    /** Heap limit in MB, as the Application reads it. */
    public static int memory;
    /** Today's date drawn as a sticker, for the FOTO group. */
    public static Bitmap DateBitmap;
    /** Today as 0 (Sunday) to 6 (Saturday): the FOTO group's day sticker. */
    public static int whitchday;

    /** Draws today's date into {@link #DateBitmap} and sets {@link #whitchday}. */
    public static void create_datesticker() {
        Calendar calendar = Calendar.getInstance();
        whitchday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String text = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        int width = (int) paint.measureText(text) + 16;
        Bitmap bitmap = Bitmap.createBitmap(width, 96, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 8, 72, paint);
        DateBitmap = bitmap;
    }
}
