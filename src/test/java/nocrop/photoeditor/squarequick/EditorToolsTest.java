/*
 * Drives the editor's tool screens under Robolectric with native graphics, so views render real
 * pixels that the tests read back. Each screen test stores a synthetic photo in BitmapIoCache
 * under the name that screen reads, and starts the screen through start so its request code makes
 * a round trip. It then feeds the screen clicks, seek bar changes or hand-built MotionEvents.
 * Checks are made on rendered pixels, on private filter or path state read by reflection, or on
 * the bitmap the screen wrote back to the cache. Asynchronous work is awaited with waitFor, which
 * keeps draining the main looper. A few tests call the fast blur, the GPU icon resource and the
 * light tool bar directly.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.activity.BlurActivity;
import mobi.alriro.squarequick.activity.CropActivity;
import mobi.alriro.squarequick.activity.LeakLightActivity;
import mobi.alriro.squarequick.activity.MirrorActivity;
import mobi.alriro.squarequick.resource.manager.LightLeakManager;
import mobi.alriro.squarequick.utils.GPUBGImageFilter;
import mobi.alriro.squarequick.view.blur.BlurBrushView;
import mobi.alriro.squarequick.view.mirror.MirrorView;
import mobi.alriro.squarequick.widget.LightToorBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's crop, blur, mirror and light-leak screens, started as the editor starts them, and the GPU layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorToolsTest {

    /** Left half red, right half blue; the top row is green so that a flip shows. */
    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows 0 to 3 are green whatever the column. Below them a column is red while x <
                // w / 2, so for w = 400 columns 0 to 199 are red and columns 200 to 399 are blue.
                b.setPixel(x, y, y < 4 ? Color.GREEN : x < w / 2 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    /**
     * Squares of 8 px alternate black and white: pixel (9, 0) has x / 8 + y / 8 = 1 and is white.
     * A blurred region mixes the two into grey, which sharp reports as not sharp.
     */
    private static Bitmap checkers(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                b.setPixel(x, y, ((x / 8 + y / 8) % 2 == 0) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** Starts the screen from the editor's place with its request code, as the editor does. */
    private static <T extends Activity> T start(Class<T> type, int requestCode) throws Exception {
        Activity host = Launch.launch();
        host.startActivityForResult(new Intent(host, type), requestCode);
        // The host records the request instead of really starting the screen. The test reads it
        // back, checks that the request code survived, and builds the screen from that exact
        // intent. setup runs create, start and resume, and visible attaches the window so the
        // views get laid out and sized.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().visible().get();
    }

    /**
     * Calls done once before any idling. It fails with "timed out" once 10 seconds pass. Each
     * round sleeps 10 ms so other threads can progress, then runs everything queued on the paused
     * main looper, where callbacks posted from that work land.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap draw(View v) {
        // Renders the view at its laid-out size; an unmeasured view has width 0, which
        // Bitmap.createBitmap rejects.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static boolean sharp(int color) {
        // Only red is read because the checkers are grey-scale. A value near 0 or 255 is an
        // unblurred black or white square; anything in between is a blurred mix.
        return Color.red(color) < 30 || Color.red(color) > 225;
    }

    private static MotionEvent touch(int action, float... xy) {
        // One pointer per (x, y) pair, with ids 0, 1 and so on in order; an odd trailing value is
        // ignored. Down time and event time are both now, and pressure and size are 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Pointer index 1 is packed into the action's index bits, so these constants are the second
     * finger going down and up while the first stays on screen.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void cropWritesTheChosenRatioForTheEditor() throws Exception {
        BitmapIoCache.putRGB("ori_square_quick.jpg", photo(400, 300));
        final CropActivity crop = start(CropActivity.class, 4096);
        RecyclerView list = crop.findViewById(R.id.crop_list);
        assertEquals(8, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick(); // 4:5
        crop.findViewById(R.id.btn_crop_enter).performClick();
        // Saving may complete after the click returns, so the test waits until the screen finishes
        // before reading the cache.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap out = BitmapIoCache.getBitmapFromRGB("ori_square_quick.jpg");
        // 240 = 300 * 4 / 5. Column 0 stays red and column 239 blue, so the kept band straddles
        // the red/blue border at x = 200 of the source, as a band from 80 to 320 would.
        assertEquals(240, out.getWidth());
        assertEquals(300, out.getHeight());
        assertEquals(Color.RED, out.getPixel(0, 100));
        assertEquals(Color.BLUE, out.getPixel(239, 100));
    }

    @Test
    public void cropBackCancelsAndKeepsTheImage() throws Exception {
        BitmapIoCache.putRGB("ori_square_quick.jpg", photo(400, 300));
        CropActivity crop = start(CropActivity.class, 4096);
        crop.findViewById(R.id.btn_crop_back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Width 400 is the photo stored at the start, so cancelling wrote nothing back.
        assertEquals(400, BitmapIoCache.getBitmapFromRGB("ori_square_quick.jpg").getWidth());
    }

    @Test
    public void blurShowsTheFocusAndFollowsItsControls() throws Exception {
        BitmapIoCache.putRGB("square_quick.jpg", checkers(800));
        BlurActivity blur = start(BlurActivity.class, 5461);
        View brush = blur.findViewById(R.id.blurview);
        View guide = blur.findViewById(R.id.blurtouch);
        // 360 dp at xhdpi, 2 px per dp, gives 720 px. The focus starts at the centre, (360, 360),
        // which stays sharp while the corner at (20, 20) is blurred.
        assertEquals(720, brush.getWidth());
        Bitmap shown = draw(brush);
        assertTrue(sharp(shown.getPixel(360, 360)));
        assertFalse(sharp(shown.getPixel(20, 20)));

        draw(guide);
        float cx = guide.getWidth() / 2f;
        float cy = guide.getHeight() / 2f;
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        // A 250 px drag to the right moves the focus from x = 360 to 610 on the brush view, and
        // the old centre becomes blurred.
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 250, cy));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 250, cy));
        shown = draw(brush);
        assertTrue(sharp(shown.getPixel(610, 360)));
        assertFalse(sharp(shown.getPixel(360, 360)));

        ((SeekBar) blur.findViewById(R.id.adjustsk)).setProgress(0);
        // Progress 0 on the adjust bar leaves even the far corner unblurred.
        assertTrue(sharp(draw(brush).getPixel(20, 20)));

        blur.findViewById(R.id.btn_sure).performClick();
        assertTrue(blur.isFinishing());
        // The confirm button finishes the screen, and the test expects RESULT_CANCELED, not OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blur).getResultCode());
    }

    @Test
    public void blurPinchInsideTheGuideWidensTheBrush() throws Exception {
        BitmapIoCache.putRGB("square_quick.jpg", checkers(800));
        BlurActivity blur = start(BlurActivity.class, 5461);
        View brush = blur.findViewById(R.id.blurview);
        View guide = blur.findViewById(R.id.blurtouch);
        draw(guide);
        float cx = guide.getWidth() / 2f;
        float cy = guide.getHeight() / 2f;
        // A point 230 px right of the centre starts outside the focus. Fingers 100 px apart
        // spreading to 200 px double the brush, which brings that point inside.
        assertFalse(sharp(draw(brush).getPixel(360 + 230, 360)));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 50, cy));
        guide.dispatchTouchEvent(touch(SECOND_DOWN, cx - 50, cy, cx + 50, cy));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 100, cy, cx + 100, cy));
        guide.dispatchTouchEvent(touch(SECOND_UP, cx - 100, cy, cx + 100, cy));
        assertTrue(sharp(draw(brush).getPixel(360 + 230, 360)));
    }

    @Test
    public void lightLeakPlacesTheLightAndWritesTheResultUpright() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports version
        // 2. It is set on the ActivityManager shadow before the screen starts.
        gles2.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        BitmapIoCache.putRGB("square_quick.jpg", photo(400, 200));
        final LeakLightActivity leak = start(LeakLightActivity.class, 4642);
        GPUBGImageFilter filter = (GPUBGImageFilter) field(leak, "filter");
        // For the 400 x 200 photo the starting scaley is 0.5, the height over the width.
        assertEquals(0.5f, filter.getScaley(), 0.001f);

        RecyclerView list = leak.findViewById(R.id.myrec);
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        list.getChildAt(1).performClick();
        // Item 1 is clicked twice and the looper is advanced 300 ms so delayed work runs. After
        // that, the saturation bar's grandparent must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SeekBar saturation = leak.findViewById(R.id.baohe);
        assertEquals(View.VISIBLE, ((View) saturation.getParent().getParent()).getVisibility());

        View gl = leak.findViewById(R.id.gl);
        // Dragging from (100, 200) to (110, 140), 60 px upward, must leave posy positive.
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 140));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 140));
        assertTrue(filter.getPosy() > 0f);
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        gl.dispatchTouchEvent(touch(SECOND_DOWN, 100, 100, 200, 100));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // Fingers 100 px apart spreading to 200 px halve scaley from 0.5 to 0.25. The check runs
        // before the second finger lifts.
        assertEquals(0.25f, filter.getScaley(), 0.01f);
        gl.dispatchTouchEvent(touch(SECOND_UP, 50, 100, 250, 100));

        leak.findViewById(R.id.btn_leak_enter).performClick(); // closes the panel
        assertFalse(leak.isFinishing());
        // The first enter click only closed the panel opened above, so finishing takes this second
        // click and then a wait for the write.
        leak.findViewById(R.id.btn_leak_enter).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return leak.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(leak).getResultCode());
        Bitmap out = BitmapIoCache.getBitmapFromRGB("ori_square_quick.jpg");
        assertEquals(400, out.getWidth());
        // Row 0 is green and row 100 red, just as in the source, so the written result is not
        // upside down.
        assertEquals(Color.GREEN, out.getPixel(10, 0));
        assertEquals(Color.RED, out.getPixel(10, 100));
    }

    @Test
    public void filteredIconArrivesOnTheMainThread() throws Exception {
        // Resource 1 of the light leak manager is a GPUFilterRes, and its icon is made from the
        // bitmap given to setSRC.
        final GPUFilterRes res = (GPUFilterRes) LightLeakManager.getInstance().getRes(1);
        final Bitmap src = photo(60, 40);
        res.setSRC(src);
        final Bitmap[] got = new Bitmap[1];
        final boolean[] onMain = new boolean[1];
        res.getAsyncIconBitmap(new mobi.alriro.lib.resource.WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap bitmap) {
                got[0] = bitmap;
                // The callback records the bitmap and whether it ran on the main looper's thread.
                // waitFor keeps idling that looper so a posted callback gets to run.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertTrue(onMain[0]);
        // The icon is a different object from the source, yet the colours survive. In the 60 x 40
        // source, (50, 0) is green and (50, 30) is blue because 50 >= 30.
        assertNotSame(src, got[0]);
        assertEquals(Color.GREEN, got[0].getPixel(50, 0));
        assertEquals(Color.BLUE, got[0].getPixel(50, 30));
    }

    @Test
    public void fastBlurSpreadsOverTheRadiusIntoACopy() {
        // A single white pixel on black. With radius 5 its light reaches (25, 20), five pixels
        // right, but not (31, 20), eleven pixels right. The source pixel itself stays white
        // because the result is a new bitmap.
        Bitmap dot = Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(20, 20, Color.WHITE);
        Bitmap out = FastBlurFilter.blur(null, dot, 5, false);
        assertNotSame(dot, out);
        assertEquals(Color.WHITE, dot.getPixel(20, 20));
        assertTrue(Color.red(out.getPixel(25, 20)) > 0);
        assertEquals(0, Color.red(out.getPixel(31, 20)));
    }

    /** Two fingers 100 px apart across (x, y) along (ux, uy) spread to 150 px; the second lifts. */
    private static void spread(View v, float x, float y, float ux, float uy) {
        // The midpoint stays at (x, y) while the fingers move from 50 to 75 px either side, a
        // ratio of 150 / 100 = 1.5. After SECOND_UP the first finger is still down at (x - 75 ux,
        // y - 75 uy).
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 50 * ux, y - 50 * uy));
        v.dispatchTouchEvent(touch(SECOND_DOWN, x - 50 * ux, y - 50 * uy, x + 50 * ux, y + 50 * uy));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 75 * ux, y - 75 * uy, x + 75 * ux, y + 75 * uy));
        v.dispatchTouchEvent(touch(SECOND_UP, x - 75 * ux, y - 75 * uy, x + 75 * ux, y + 75 * uy));
    }

    @Test
    public void blurGuideFollowsTheFingerLeftAfterAPinchAndPinchesFromTheResetSize() throws Exception {
        BitmapIoCache.putRGB("square_quick.jpg", checkers(800));
        BlurActivity blur = start(BlurActivity.class, 5461);
        BlurBrushView brush = blur.findViewById(R.id.blurview);
        View guide = blur.findViewById(R.id.blurtouch);
        draw(guide);
        float cx = guide.getWidth() / 2f;
        float cy = guide.getHeight() / 2f;
        float start = brush.getdrawwidth();
        spread(guide, cx, cy, 1, 0);
        // The remaining finger continues from cx - 75. Moving it to cx + 225 is a 300 px drag, so
        // the focus moves from x = 360 to 660.
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 75, cy));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 225, cy));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 225, cy));
        Bitmap shown = draw(brush);
        assertTrue(sharp(shown.getPixel(660, 360)));
        assertFalse(sharp(shown.getPixel(360, 360)));

        // Switching to the band mode and back resets the brush width. The next spread then gives
        // 1.5 times the starting width, not 1.5 * 1.5 = 2.25 times.
        blur.findViewById(R.id.blurimg2).performClick();
        blur.findViewById(R.id.blurimg1).performClick();
        spread(guide, cx, cy, 1, 0);
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx - 75, cy));
        assertEquals(1.5f * start, brush.getdrawwidth(), 1);
    }

    /**
     * Reads a private Path of the guide by field name and returns its exact bounds, since
     * computeBounds gets true.
     */
    private static RectF bounds(View guide, String path) throws Exception {
        RectF r = new RectF();
        ((Path) field(guide, path)).computeBounds(r, true);
        return r;
    }

    @Test
    public void blurBandTurnedThenPinchedWidensAcrossItself() throws Exception {
        BitmapIoCache.putRGB("square_quick.jpg", checkers(800));
        BlurActivity blur = start(BlurActivity.class, 5461);
        View guide = blur.findViewById(R.id.blurtouch);
        draw(guide);
        // blurimg2 shows the band, whose two edge lines are path1 and path2. band is their
        // vertical distance while the lines lie horizontally.
        blur.findViewById(R.id.blurimg2).performClick();
        float cx = guide.getWidth() / 2f;
        float cy = guide.getHeight() / 2f;
        float band = bounds(guide, "path2").centerY() - bounds(guide, "path1").centerY();
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        // With the first finger fixed at the centre, the second goes from 300 px below it to 300
        // px right of it, a quarter turn. Its lines end up separated along x.
        guide.dispatchTouchEvent(touch(SECOND_DOWN, cx, cy, cx, cy + 300));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy, cx + 300, cy));
        guide.dispatchTouchEvent(touch(SECOND_UP, cx, cy, cx + 300, cy));
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy));
        // A vertical 1.5 spread still widens the turned band: the x distance between its lines
        // becomes 1.5 times the original y distance, within 1 px.
        spread(guide, cx, cy, 0, 1);
        guide.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy - 75));
        assertEquals(1.5f * band, Math.abs(bounds(guide, "path2").centerX() - bounds(guide, "path1").centerX()), 1);
    }

    @Test
    public void mirrorResultInTheOriginalModeIsThePhoto() throws Exception {
        BitmapIoCache.putRGB("square_quick.jpg", photo(400, 200));
        MirrorActivity mirror = start(MirrorActivity.class, 4915);
        // In the original mode, a 400 px result of the 400 x 200 photo keeps red on the left and
        // blue on the right at row 200.
        Bitmap out = ((MirrorView) mirror.findViewById(R.id.mirrorlayout)).getresultbitmap(400);
        assertEquals(Color.RED, out.getPixel(10, 200));
        assertEquals(Color.BLUE, out.getPixel(390, 200));
    }

    private static Object field(Object o, String name) throws Exception {
        // Finds only fields declared on the object's own runtime class, not inherited ones, and
        // opens private access before reading.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void lightToolBarSendsTheHueAndItsOk() {
        LightToorBar bar = new LightToorBar(RuntimeEnvironment.getApplication(), null);
        final StringBuilder got = new StringBuilder();
        bar.setLightToorListener(new LightToorBar.LightToorListener() {
            public void changeHue(float progress) { got.append("hue ").append((int) progress); }
            public void changeAlpha(float progress) { }
            public void clickOk() { got.append(", ok"); }
        });
        ((SeekBar) bar.findViewById(R.id.light_toor_seekbar)).setProgress(40);
        bar.findViewById(R.id.light_toor_ok).performClick();
        // Progress 40 arrives at changeHue as 40, and the ok click follows in that order;
        // changeAlpha records nothing.
        assertEquals("hue 40, ok", got.toString());
    }

    @Test
    public void blurWithoutThePhotoSaysSoAndCloses() throws Exception {
        // Deleting the stored file under tmpdir/bitmapio leaves the screen no photo to load. It
        // must then finish at once and toast the errortoast string.
        new File(System.getProperty("java.io.tmpdir"), "bitmapio/square_quick.jpg").delete();
        BlurActivity blur = start(BlurActivity.class, 5461);
        assertTrue(blur.isFinishing());
        assertEquals(blur.getString(R.string.errortoast), ShadowToast.getTextOfLatestToast());
    }
}
