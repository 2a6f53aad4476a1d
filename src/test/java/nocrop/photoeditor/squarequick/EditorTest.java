/*
 * Tests for the square editor that drive the real activity with a four-colour photo, so the colour
 * at a known point shows whether a flip, turn, crop or background was applied. edit() opens the
 * editor and stores it in the editor field, which every instance helper reads, so those helpers
 * need edit() first. Touches go in through the window's decor view, so overlapping views decide
 * who gets them, as on a device. settle and waitFor move main-looper time forward while worker
 * threads load images. The cached images are read and written through BitmapIoCache to stand in
 * for the results of tools the editor launches.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.android.liuzhuang.library.activity.AdSnowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.rate.dialog.ExitDialog;
import mobi.alriro.newsticker.imagezoom.graphics.FastBitmapDrawable;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerSwap;
import mobi.alriro.squarequick.activity.AdjustActivity;
import mobi.alriro.squarequick.activity.GalleryActivity;
import mobi.alriro.squarequick.activity.TemplateSquareActivity;
import mobi.alriro.squarequick.resource.manager.BgImageManagernewList;
import mobi.alriro.squarequick.resource.res.BgResType;
import mobi.alriro.squarequick.share.ShareActivity;
import mobi.alriro.squarequick.view.DiySticker;
import mobi.alriro.squarequick.view.PicViewTouch;
import mobi.alriro.squarequick.view.SizeView;
import mobi.alriro.squarequick.widget.BgListViewBar;
import mobi.alriro.squarequick.widget.BgListViewBar_inside;
import mobi.alriro.squarequick.widget.FilterBarOnly;
import mobi.alriro.squarequick.widget.SquareToolBar;
import mobi.alriro.squarequick.widget.adjust.AdjustBarLayoutFor200;
import mobi.alriro.squarequick.widget.scale.PicScaleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square editor, started with a photo from the media store the way the gallery starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;
    /**
     * Null until edit() runs. find, tap, pic and bg all dereference it.
     */
    private TemplateSquareActivity editor;

    @Before
    public void clearCache() {
        // Files in the bitmapio folder under the JVM temp directory are deleted before each test,
        // so no test starts with files left by another. listFiles is null when the folder is
        // absent.
        File[] files = new File(System.getProperty("java.io.tmpdir"), "bitmapio").listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    /** 400×300 in four quarters: red, green over blue, yellow. */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 400; x++)
                b.setPixel(x, y, y < 150 ? (x < 200 ? RED : GREEN) : (x < 200 ? BLUE : YELLOW));
        return b;
    }

    /** A media-store row whose content is the bitmap as PNG. */
    static Uri putPhoto(Bitmap b) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        // The row carries a PNG MIME type. Its content comes only from the supplier registered
        // below.
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        final byte[] bytes = out.toByteArray();
        // The bytes are captured once, and every open gets a new stream over them.
        shadowOf(cr).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Lets the main thread and the worker threads run until the condition holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round runs 20 ms of main-looper time before checking, so the condition is never
        // tested before the first idle. The round then sleeps 5 ms of wall time for workers. After
        // 400 rounds an AssertionError is thrown.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) return;
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    static void settle() throws Exception {
        // 600 ms of main-looper time. The snap test relies on this being enough for the mask view
        // to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The editor as the gallery opens it, once the photo is shown. */
    private TemplateSquareActivity edit() throws Exception {
        Intent intent = new Intent().setData(putPhoto(photo()));
        editor = Robolectric.buildActivity(TemplateSquareActivity.class, intent).setup().visible().get();
        // Both the background bar and the picture's drawable must be present before the editor
        // counts as opened.
        waitFor(() -> find(BgListViewBar.class) != null && pic().getDrawable() != null);
        settle();
        return editor;
    }

    private <T extends View> T find(Class<T> type) {
        return find(editor.getWindow().getDecorView(), type);
    }

    static <T extends View> T find(View v, Class<T> type) {
        // A depth-first search in child order that returns the first match, including v itself, or
        // null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    private static View withText(View v, String text) {
        // Only TextViews that are shown and whose whole text equals the string match, so hidden
        // labels with the same text are skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private void tap(String text) throws Exception {
        View v = withText(editor.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        touch(editor, v);
        settle();
    }

    private void tap(int id) throws Exception {
        touch(editor, editor.findViewById(id));
        settle();
    }

    /**
     * A finger's tap on the middle of a shown view, through the window as a user gives it, after
     * scrolling it into sight: a view that is covered passes the tap to what covers it.
     */
    static void touch(Activity activity, View v) {
        assertTrue("shown", v.isShown());
        // Passing true scrolls the ancestors at once. The idle lets that scroll apply before the
        // window location is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window coordinates of the view's centre. DOWN and an UP 50 ms later go to the decor,
        // so whatever view is topmost at that point receives the tap.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The background bar's OK, which gives the tool bar back. */
    private void closeBackgrounds() throws Exception {
        // The OK text comes from the string resource, and the bar must be gone afterwards.
        tap(editor.getString(R.string.editor_ok));
        assertNull(find(BgListViewBar.class));
    }

    /** Taps row pos of a background list. */
    private void pickRow(RecyclerView list, int pos) throws Exception {
        // Scrolling and settling first ensure the row's holder is bound, since the lookup returns
        // null for an unbound position.
        list.scrollToPosition(pos);
        settle();
        touch(editor, list.findViewHolderForAdapterPosition(pos).itemView);
        settle();
    }

    private PicViewTouch pic() {
        return (PicViewTouch) editor.findViewById(R.id.pic_view);
    }

    private Bitmap picture() {
        // The picture view's drawable is expected to be a FastBitmapDrawable.
        return ((FastBitmapDrawable) pic().getDrawable()).getBitmap();
    }

    private int bgPixel(float fx, float fy) {
        Bitmap b = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bg_image_view)).getDrawable()).getBitmap();
        // Fraction 1 maps to the last pixel, width - 1.
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    private static boolean near(int expected, int actual) {
        // Each colour channel must be within 39 to allow for scaling and JPEG loss. Alpha is not
        // compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void intakeCachesAndCentresThePhotoOnWhiteWithTheBackgroundBarOpen() throws Exception {
        edit();
        for (String name : new String[]{"square_quick.jpg", "square_quick2.jpg", "ori_square_quick.jpg"}) {
            // All three cached copies have the photo's 400 px width, with red at (10,10).
            Bitmap cached = BitmapIoCache.getBitmapFromRGB(name);
            assertEquals(name, 400, cached.getWidth());
            assertEquals(RED, cached.getPixel(10, 10));
        }
        PicViewTouch pic = pic();
        assertEquals(400, picture().getWidth());
        RectF r = pic.getBitmapRect();
        // The picture is centred in its view and fills the view's width, both to within 1 px, on a
        // white background.
        assertEquals(pic.getWidth() / 2f, r.centerX(), 1);
        assertEquals(pic.getHeight() / 2f, r.centerY(), 1);
        assertEquals(pic.getWidth(), r.width(), 1);
        assertEquals(Color.WHITE, bgPixel(0.5f, 0.5f));
        assertNotNull(find(BgListViewBar.class));
    }

    @Test
    public void backgroundsFromTheBarAndItsSubLists() throws Exception {
        edit();
        RecyclerView list = (RecyclerView) find(BgListViewBar.class).findViewById(R.id.bg_list_view);
        // Row 1 is black. Row 5 stretches the photo, putting red top-left and yellow bottom-right.
        // Row 2 is a blur 200 px wide.
        pickRow(list, 1);
        assertEquals(Color.BLACK, bgPixel(0.5f, 0.5f));
        pickRow(list, 5);
        assertTrue(near(RED, bgPixel(0, 0)));
        assertTrue(near(YELLOW, bgPixel(1, 1)));
        pickRow(list, 2);
        Bitmap blurred = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bg_image_view)).getDrawable()).getBitmap();
        assertEquals(200, blurred.getWidth());
        int mid = blurred.getPixel(100, 50);
        assertFalse("blur mixes the quarters", mid == RED || mid == GREEN);
        pickRow(list, 3);
        // Row 3 produces its image asynchronously, so the test polls until the photo's corner
        // colours appear.
        waitFor(() -> near(RED, bgPixel(0.1f, 0.1f)) && near(YELLOW, bgPixel(0.9f, 0.9f)));
        // Row 7 opens an inner colour list whose first colour is #F85D63, and the confirm button
        // closes it.
        pickRow(list, 7);
        BgListViewBar_inside inside = find(BgListViewBar_inside.class);
        assertNotNull(inside);
        pickRow((RecyclerView) inside.findViewById(R.id.bg_list_view), 0);
        assertEquals(Color.parseColor("#F85D63"), bgPixel(0.5f, 0.5f));
        tap(R.id.btn_bg_confirm);
        assertNull(find(BgListViewBar_inside.class));
        // Row 6 opens the gallery with start_activity_key 3. The URI string returned under
        // select_single_result_key becomes the background once it loads.
        pickRow(list, 6);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(3, gallery.intent.getIntExtra("start_activity_key", 0));
        Bitmap green = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("select_single_result_key", putPhoto(green).toString()));
        waitFor(() -> bgPixel(0.5f, 0.5f) == GREEN);
    }

    private Bitmap bg() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bg_image_view)).getDrawable()).getBitmap();
    }

    @Test
    public void sliderCancelAndBackBringShareBackAndKeepTheMosaic() throws Exception {
        edit();
        RecyclerView list = (RecyclerView) find(BgListViewBar.class).findViewById(R.id.bg_list_view);
        // A second tap on the selected row 2 opens the slider bar, which hides share. Cancel
        // brings share back.
        pickRow(list, 2);
        pickRow(list, 2);
        assertNotNull(find(AdjustBarLayoutFor200.class));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.btn_share).getVisibility());
        tap(R.id.btn_adjust_cancel);
        assertNull(find(AdjustBarLayoutFor200.class));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_share).getVisibility());
        pickRow(list, 3);
        // The row 3 background is 300 px wide once ready. The test messages call it the mosaic.
        waitFor(() -> bg().getWidth() == 300);
        pickRow(list, 3);
        assertNotNull(find(AdjustBarLayoutFor200.class));
        // The mosaic slider's lowest value, 1, keeps the mosaic too.
        View bar = editor.findViewById(R.id.myseekbar);
        // r is taken as a quarter of the bar height, used as the inset on each side. One hundredth
        // of the remaining track past that inset is value 1. For example, a 600x40 bar gives r =
        // 10 and x = 10 + 580/100 = 15.8.
        float r = bar.getHeight() / 4f, x = r + (bar.getWidth() - 2 * r) / 100f;
        long t = SystemClock.uptimeMillis();
        // Only an UP is sent, and the label is expected to read 1 from that event alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 2 * r, 0));
        assertEquals("1", ((TextView) editor.findViewById(R.id.txtProgress)).getText().toString());
        settle();
        back();
        waitFor(() -> find(AdjustBarLayoutFor200.class) == null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_share).getVisibility());
        assertEquals("still the mosaic", 300, bg().getWidth());
    }

    @Test
    public void ratiosResizeTheCanvasAndPlaceThePhoto() throws Exception {
        edit();
        closeBackgrounds();
        SizeView size = (SizeView) editor.findViewById(R.id.size_view);
        // A 40x40 sticker is added so the test can check that resizing the canvas keeps it in
        // place on screen.
        size.addSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 360, 360, false, 1);
        settle();
        tap(R.id.btn_adjust_scale);
        assertNotNull(find(PicScaleView.class));
        int[] loc = new int[2];
        size.getLocationOnScreen(loc);
        float before = stickerY(size) + loc[1];
        tap("16:9");
        // 16:9 on a 720 px wide canvas gives 720 * 9 / 16 = 405 px of height.
        assertEquals(720, size.getWidth());
        assertEquals(405, size.getHeight());
        size.getLocationOnScreen(loc);
        assertEquals("stickers stay in place", before, stickerY(size) + loc[1], 2);
        tap(editor.getString(R.string.scale_fill));
        RectF r = pic().getBitmapRect();
        // Fill makes the photo cover the whole canvas.
        assertTrue(r.left <= 0 && r.right >= size.getWidth() && r.top <= 0 && r.bottom >= size.getHeight());
        tap(editor.getString(R.string.scale_right));
        // Right moves the photo's centre 100 px right of the view centre.
        assertEquals(pic().getWidth() / 2f + 100, pic().getBitmapRect().centerX(), 1);
        tap(editor.getString(R.string.scale_center));
        float width = pic().getBitmapRect().width();
        tap("+");
        assertTrue(pic().getBitmapRect().width() > width);
        tap("1:1");
        assertEquals(size.getWidth(), size.getHeight());
        tap(editor.getString(R.string.scale_ok));
        assertNull(find(PicScaleView.class));
    }

    private static float stickerY(SizeView size) {
        float[] p = {0, 0};
        // The first sticker's pan transform maps the origin, and the y value is in SizeView
        // coordinates.
        size.getSurfaceView().getStickers().get(0).lastPanTransform().mapPoints(p);
        return p[1];
    }

    @Test
    public void bordersCycleAndFlipsAndTurnsReachEveryBase() throws Exception {
        edit();
        closeBackgrounds();
        // The style button cycles through five states: a shadow that makes the picture wider than
        // 400, a black border, a white border, a gradient, and back to the plain photo.
        tap(R.id.btn_adjust_style);
        assertTrue("shadow grows the picture", picture().getWidth() > 400);
        tap(R.id.btn_adjust_style);
        assertEquals(Color.BLACK, picture().getPixel(1, 1));
        tap(R.id.btn_adjust_style);
        assertEquals(Color.WHITE, picture().getPixel(1, 1));
        tap(R.id.btn_adjust_style);
        int gradient = picture().getPixel(1, 1);
        assertTrue(gradient != Color.WHITE && gradient != Color.BLACK);
        tap(R.id.btn_adjust_style);
        assertEquals(RED, picture().getPixel(10, 10));
        tap(R.id.btn_right_adjust_flip);
        // After flip, (10,10) shows green, the top-right quarter, so left and right swapped.
        // Mirror then brings yellow, so top and bottom swapped too.
        assertEquals(GREEN, picture().getPixel(10, 10));
        tap(R.id.btn_right_adjust_mirror);
        assertEquals(YELLOW, picture().getPixel(10, 10));
        tap(R.id.btn_right_adjust_rotate);
        // The turn makes the width 300, the old height, and all three cached copies follow the
        // shown picture.
        assertEquals(300, picture().getWidth());
        for (String name : new String[]{"square_quick.jpg", "square_quick2.jpg", "ori_square_quick.jpg"}) {
            Bitmap b = BitmapIoCache.getBitmapFromRGB(name);
            assertEquals(name, 300, b.getWidth());
            assertEquals(name, picture().getPixel(10, 10), b.getPixel(10, 10));
        }
    }

    private void touch(View v, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer i gets id i. The action may carry pointer-index bits.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void movePinchTurnAndSnapToTheCentre() throws Exception {
        edit();
        PicViewTouch pic = pic();
        RectF start = pic.getBitmapRect();
        touch(pic, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(pic, MotionEvent.ACTION_MOVE, new float[]{150, 130});
        touch(pic, MotionEvent.ACTION_UP, new float[]{150, 130});
        // A one-finger drag of (50,30) moves the picture by exactly that much.
        assertEquals(start.left + 50, pic.getBitmapRect().left, 1);
        assertEquals(start.top + 30, pic.getBitmapRect().top, 1);

        float w = pic.getBitmapRect().width();
        touch(pic, MotionEvent.ACTION_DOWN, new float[]{300, 360});
        // POINTER_DOWN with index bits 1 means the second finger, at index 1, lands at (400,360),
        // 100 px from the first.
        touch(pic, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{300, 360}, new float[]{400, 360});
        // The second finger moves to 150 px at 30°, about (429.9, 435), so the gap grows from 100
        // to 150. Scale 1.5 and 30° of rotation follow, with the angle read back as atan2 of
        // MSKEW_Y over MSCALE_X.
        touch(pic, MotionEvent.ACTION_MOVE, new float[]{300, 360}, new float[]{300 + 150 * (float) Math.cos(Math.PI / 6), 360 + 150 * (float) Math.sin(Math.PI / 6)});
        touch(pic, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{300, 360}, new float[]{430, 435});
        touch(pic, MotionEvent.ACTION_UP, new float[]{300, 360});
        float[] m = new float[9];
        pic.getDisplayMatrix().getValues(m);
        assertEquals(1.5f, pic.getScale(), 0.01f);
        assertEquals(30, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5);
        assertNotEquals(w, pic.getBitmapRect().width());

        // getCenter gives the offset that would centre the picture. Dragging to within (10,-8) of
        // it snaps exactly to the centre and shows the mask view until the settle.
        RectF c = pic.getCenter(pic.getDisplayMatrix(), true, true);
        touch(pic, MotionEvent.ACTION_DOWN, new float[]{200, 200});
        touch(pic, MotionEvent.ACTION_MOVE, new float[]{200 + c.left + 10, 200 + c.top - 8});
        touch(pic, MotionEvent.ACTION_UP, new float[]{200 + c.left + 10, 200 + c.top - 8});
        assertEquals(pic.getWidth() / 2f, pic.getBitmapRect().centerX(), 1);
        assertEquals(pic.getHeight() / 2f, pic.getBitmapRect().centerY(), 1);
        View mask = editor.findViewById(R.id.mask_view);
        assertEquals(View.VISIBLE, mask.getVisibility());
        settle();
        assertEquals(View.INVISIBLE, mask.getVisibility());

        // The first finger lifts and lands again while the second stays: the new one is index 0.
        float s = pic.getScale();
        touch(pic, MotionEvent.ACTION_DOWN, new float[]{300, 360});
        touch(pic, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{300, 360}, new float[]{400, 360});
        // POINTER_UP without index bits lifts index 0. The remaining finger, at 400, then moves
        // alone.
        touch(pic, MotionEvent.ACTION_POINTER_UP, new float[]{300, 360}, new float[]{400, 360});
        touch(pic, MotionEvent.ACTION_MOVE, new float[]{400, 360});
        // POINTER_DOWN without index bits lands the new finger at index 0 (x 300), while the
        // staying finger becomes index 1.
        touch(pic, MotionEvent.ACTION_POINTER_DOWN, new float[]{300, 360}, new float[]{400, 360});
        // The gap grows from 100 to 150, so the scale must grow by 1.5 times from s.
        touch(pic, MotionEvent.ACTION_MOVE, new float[]{275, 360}, new float[]{425, 360});
        assertEquals(1.5f * s, pic.getScale(), 0.01f);
    }

    @Test
    public void toolResultsComeBackIntoTheEditor() throws Exception {
        edit();
        closeBackgrounds();
        tap(R.id.btn_adjust);
        ShadowActivity.IntentForResult adjust = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AdjustActivity.class.getName(), adjust.intent.getComponent().getClassName());
        // The adjust tool starts with TYPE 1. Writing dark grey into square_quick.jpg plays the
        // adjust screen's part, and a RESULT_OK reloads the picture from that cache.
        assertEquals(1, adjust.intent.getIntExtra("TYPE", -1));
        Bitmap dark = BitmapIoCache.getBitmapFromRGB("square_quick.jpg");
        dark.eraseColor(Color.DKGRAY);
        BitmapIoCache.putRGB("square_quick.jpg", dark);
        shadowOf(editor).receiveResult(adjust.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(Color.DKGRAY, picture().getPixel(10, 10));

        tap(R.id.btn_right_adjust_crop);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(BLUE);
        // A blue 120x120 bitmap written into ori_square_quick.jpg plays the crop's output. After
        // the result, the picture is 120 wide, square_quick.jpg is rebuilt from it and the picture
        // is re-centred.
        BitmapIoCache.putRGB("ori_square_quick.jpg", cropped);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(120, picture().getWidth());
        assertEquals(BLUE, BitmapIoCache.getBitmapFromRGB("square_quick.jpg").getPixel(5, 5));
        assertEquals(pic().getWidth() / 2f, pic().getBitmapRect().centerX(), 1);
    }

    @Test
    public void shareSavesTheComposedSquareAtTheOutputSize() throws Exception {
        edit();
        RecyclerView list = (RecyclerView) find(BgListViewBar.class).findViewById(R.id.bg_list_view);
        // Row 1 sets a black background behind the photo.
        pickRow(list, 1);
        tap(R.id.btn_share);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared square is 1080 px. The 400x300 photo scales by 2.7 to 1080x810, starting at y
        // 135. Point (5,5) lies above it and is black, (270,400) maps to photo (100,98) which is
        // red, and (810,700) maps to (300,209) which is yellow.
        Bitmap result = BitmapIoCache.getBitmapFromRGB(TemplateSquareActivity.ResultBitmapName);
        assertEquals(1080, result.getWidth());
        assertEquals(1080, result.getHeight());
        assertEquals(Color.BLACK, result.getPixel(5, 5));
        assertTrue(near(RED, result.getPixel(270, 400)));
        assertTrue(near(YELLOW, result.getPixel(810, 700)));
    }

    @Test
    public void backClosesTheSubListThenAsksBeforeGoingHome() throws Exception {
        edit();
        // The first back closes the inner list without the exit dialog. The second back shows the
        // exit dialog, and its OK starts the squarelite_index action and finishes the editor.
        pickRow((RecyclerView) find(BgListViewBar.class).findViewById(R.id.bg_list_view), 7);
        assertNotNull(find(BgListViewBar_inside.class));
        back();
        assertNull(find(BgListViewBar_inside.class));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        tap(dialog, editor.getString(R.string.dialog_ok));
        assertEquals("squarelite_index", shadowOf(editor).getNextStartedActivity().getAction());
        assertTrue(editor.isFinishing());
    }

    private void back() throws Exception {
        // A down-and-up pair, as a hardware back key sends.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static void tap(Dialog dialog, String text) {
        // performClick is used here because the dialog has its own window, outside the editor's
        // decor view that touch() dispatches to.
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void pickedStickersJoinTheCanvasAndTheBalloonOpensTheGiftScreen() throws Exception {
        edit();
        SizeView size = find(SizeView.class);
        // The sticker count is read before the picker opens. "Sticker" starts StickerForNew with
        // request code 4098.
        int before = size.getSurfaceView().getStickersCount();
        closeBackgrounds();
        tap("Sticker");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerForNew.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(4098, picker.requestCode);
        // What the picker leaves when it closes; the editor adds it on its next start.
        StickerRes res = new StickerAssetsManager(editor, StickerTypeEnum.EMOJI).getRes(0);
        // The first emoji resource fills both StickerSwap fields. onStart must add it and reset
        // stringList to null.
        StickerSwap.stringList = Collections.singletonList(res.getName());
        StickerSwap.resMap = new HashMap<>(Collections.singletonMap(res.getName(), res));
        // Only onStart runs, with no stop or restart around it.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(editor);
        settle();
        assertEquals(before + 1, size.getSurfaceView().getStickersCount());
        assertNull(StickerSwap.stringList);

        // The balloon opens AdSnowActivity with colour #80000000.
        tap(R.id.ad_balloon_fl);
        Intent gift = shadowOf(editor).getNextStartedActivity();
        assertEquals(AdSnowActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("#80000000", gift.getStringExtra(AdSnowActivity.color));
    }

    @Test
    public void deletingCustomStickersTellsTheHostWhichRemain() {
        SizeView size = new SizeView(Robolectric.buildActivity(Activity.class).get(), null);
        List<Object> left = new ArrayList<>();
        // A dynamic proxy implements the callback and records the first argument of every delimg
        // call.
        size.setClickDiyEditor((SizeView.ClickDiyEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SizeView.ClickDiyEditor.class}, (p, m, a) -> {
                    if (m.getName().equals("delimg")) left.add(a[0]);
                    return null;
                }));
        Uri kept = Uri.parse("file:///diy/1.png");
        for (Uri u : new Uri[]{kept, Uri.parse("file:///diy/2.png")}) {
            DiySticker d = new DiySticker(100);
            d.setBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
            d.setUri(u);
            size.getSurfaceView().addSticker(d, new Matrix(), new Matrix(), new Matrix());
        }
        // The first delete reports a list holding only the kept URI. After selecting the remaining
        // sticker and deleting it, the report is null, not an empty list, and the canvas is left
        // empty.
        size.editButtonClicked(null);
        size.getSurfaceView().setStickerRenderable(size.getSurfaceView().getStickers().get(0));
        size.editButtonClicked(null);
        assertEquals(Arrays.asList(Collections.singletonList(kept), null), left);
        assertEquals(0, size.getSurfaceView().getStickersCount());
    }

    @Test
    public void barsKeepTheirLayoutAttributesTheirSpacingAndTheCallersPhoto() throws Exception {
        edit();
        // A padding attribute from XML must survive construction. The bar's background-selected
        // state reads its button.
        SquareToolBar tools = new SquareToolBar(editor, Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "7px").build());
        assertEquals(7, tools.getPaddingTop());
        tools.findViewById(R.id.btn_adjust_bg).setSelected(true);
        assertTrue(tools.getBgSelected());
        BgListViewBar_inside inside = new BgListViewBar_inside(editor);
        inside.setBgResourcesManager(BgImageManagernewList.getInstance(editor), BgResType.COLOR, GalleryActivity.color_2);
        // Setting the manager twice must leave a single item decoration, not two.
        inside.setBgResourcesManager(BgImageManagernewList.getInstance(editor), BgResType.COLOR, GalleryActivity.color_2);
        assertEquals(1, ((RecyclerView) inside.findViewById(R.id.bg_list_view)).getItemDecorationCount());
        Bitmap small = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Disposing the filter bar must not recycle the bitmap the caller passed in.
        new FilterBarOnly(editor, small, false).dispose();
        assertFalse(small.isRecycled());
    }
}
