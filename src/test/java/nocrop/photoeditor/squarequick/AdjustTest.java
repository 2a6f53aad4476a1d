/*
 * Runs the editor's adjust, filter and mirror screens under Robolectric on a simulated 360×640 dp
 * xhdpi screen with native graphics, so pixels can be read back. Every test starts from the
 * two-colour 120 px photo that photo puts in the cache. Each test drives a screen with clicks and
 * synthetic touches and advances the paused main looper by hand. It then checks the preview pixel,
 * the result code and the bitmap stored back in the cache. waitFor is used wherever a change only
 * appears after real time has passed.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.squarequick.activity.AdjustActivity;
import mobi.alriro.squarequick.activity.MirrorActivity;
import mobi.alriro.squarequick.resource.manager.FilterArtManager;
import mobi.alriro.squarequick.widget.adjust.FilterBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdjustTest {
    /**
     * Opaque colours of the photo's two halves; every pixel check samples a point in the left one.
     */
    private static final int LEFT = 0xFF808080;
    private static final int RIGHT = 0xFF402010;

    /** The editor's cached photo (left half grey, right half brown) and its reset of the tool state. */
    @Before
    public void photo() {
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RIGHT);
        Canvas canvas = new Canvas(photo);
        // Limits the next fill to x 0-60, so only the left half turns LEFT and pixel (10, 10)
        // starts as LEFT.
        canvas.clipRect(0, 0, 60, 120);
        canvas.drawColor(LEFT);
        // Stores the same bitmap under each cached name the screens read or write, so whichever
        // one a tool loads holds the two-colour photo.
        for (String name : new String[]{"square_quick.jpg", "square_quick2.jpg", "ori_square_quick.jpg"}) {
            BitmapIoCache.putRGB(name, photo);
        }
        // These statics survive between tests in the same process; clearing them keeps one test's
        // slider values and filter pick out of the next.
        AdjustActivity.list = null;
        AdjustActivity.filterPos = 0;
    }

    private static <T extends Activity> T start(Class<T> type, int tool) {
        // TYPE picks the tool: these tests use 1 for the adjust list and 0 for the filter list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("TYPE", tool);
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs whatever setup posted to the main looper, without moving the clock.
        idle(0);
        return activity;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. Each round runs the main-looper tasks
        // that are due, then sleeps so other threads can post more.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    /** Drags the open slider to its right end and lets go. */
    private static void slideToEnd(Activity activity) {
        View bar = activity.findViewById(R.id.myseekbar);
        // One pixel inside the right edge and halfway down, so the touch lands on the slider's
        // maximum.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int preview(Activity activity) {
        // Samples (10, 10), which lies in the left half, so it reads LEFT until an edit changes
        // the preview.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable()).getBitmap().getPixel(10, 10);
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void brightnessBrightensThePhotoHandedBack() throws Exception {
        final AdjustActivity adjust = start(AdjustActivity.class, 1);
        // The first entry of the adjust list opens its slider; the 50 ms idle lets it open before
        // the drag.
        list(adjust, R.id.myrec).getChildAt(0).performClick();
        idle(50);
        slideToEnd(adjust);
        waitFor(() -> preview(adjust) != LEFT);
        // Enter commits the slider value, sure then hands the photo back, and the 600 ms idle
        // covers delayed work before finishing.
        adjust.findViewById(R.id.btn_adjust_enter).performClick();
        adjust.findViewById(R.id.btn_sure).performClick();
        idle(600);
        assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());
        assertTrue(adjust.isFinishing());
        int out = BitmapIoCache.getBitmapFromRGB("square_quick.jpg").getPixel(10, 10);
        // The red channel of grey 0x80 must rise by 40, to 168, within a tolerance of 1.
        assertEquals(0x80 + 40, (out >> 16) & 0xFF, 1);
    }

    @Test
    public void cancelGoesBackToTheCommittedValueAndBackLeavesNothing() throws Exception {
        final AdjustActivity adjust = start(AdjustActivity.class, 1);
        list(adjust, R.id.myrec).getChildAt(1).performClick();
        idle(50);
        slideToEnd(adjust);
        waitFor(() -> preview(adjust) != LEFT);
        adjust.findViewById(R.id.btn_adjust_cancel).performClick();
        // Cancel must restore the preview to the untouched photo, not just close the slider.
        waitFor(() -> preview(adjust) == LEFT);
        assertEquals(0, AdjustActivity.list.get(1).getProgress());
        assertFalse(AdjustActivity.list.get(1).isHaschange());

        // Keys other than back are not consumed and do not end the screen.
        assertFalse(adjust.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(adjust.isFinishing());
        adjust.findViewById(R.id.btn_back).performClick();
        assertTrue(adjust.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adjust).getResultCode());
        // Leaving with back clears the static list, so nothing carries into the next visit.
        assertNull(AdjustActivity.list);
    }

    @Test
    public void warmthTablesWarmAndCoolAroundNeutral() {
        float[] warm = AdjustActivity.getsewen(100, RuntimeEnvironment.getApplication()).getArray();
        float[] cool = AdjustActivity.getsewen(-100, RuntimeEnvironment.getApplication()).getArray();
        float[] none = AdjustActivity.getsewen(0, RuntimeEnvironment.getApplication()).getArray();
        // ColorMatrix arrays are 4×5 row-major: index 0 scales red into red and index 12 scales
        // blue into blue. Warm therefore means red above blue, and cool the reverse.
        assertTrue(warm[0] > warm[12]);
        assertTrue(cool[0] < cool[12]);
        // At 0 both scales equal the identity's 1, so a neutral setting leaves the colours alone.
        assertEquals(new ColorMatrix().getArray()[12], none[12], 0f);
        assertEquals(1f, none[0], 0f);
    }

    @Test
    public void filterPickAndIntensityComeBackAsTheResult() throws Exception {
        final AdjustActivity filter = start(AdjustActivity.class, 0);
        RecyclerView filters = list(filter, R.id.recycler_view);
        final Object before = ((ImageView) filter.findViewById(R.id.img)).getDrawable();
        // Picking the second filter swaps the preview's drawable; comparing by identity detects
        // the new image.
        filters.getChildAt(1).performClick();
        waitFor(() -> ((ImageView) filter.findViewById(R.id.img)).getDrawable() != before);
        assertEquals(1, AdjustActivity.filterPos);
        // A second click on the filter already chosen opens its intensity menu, a single child of
        // menuparent.
        filters.getChildAt(1).performClick();
        idle(50);
        ViewGroup menu = (ViewGroup) filter.findViewById(R.id.menuparent);
        assertEquals(1, menu.getChildCount());
        slideToEnd(filter);
        idle(0);
        filter.findViewById(R.id.btn_adjust_enter).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        idle(600);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }

    @Test
    public void mirrorShowsThePhotoAndHandsBackASymmetricSquare() {
        MirrorActivity mirror = start(MirrorActivity.class, 0);
        View screen = mirror.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole window into a bitmap so the check sees what is actually on screen.
        screen.draw(new Canvas(shown));
        View view = mirror.findViewById(R.id.mirrorlayout);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A point a quarter across and halfway down the mirror view falls in the photo's left
        // half.
        assertEquals(LEFT, shown.getPixel(at[0] + view.getWidth() / 4, at[1] + view.getHeight() / 2));

        list(mirror, R.id.myrec).getChildAt(1).performClick();
        mirror.findViewById(R.id.btn_leak_enter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(mirror).getResultCode());
        Bitmap out = BitmapIoCache.getBitmapFromRGB("ori_square_quick.jpg");
        int w = out.getWidth();
        assertEquals(out.getHeight(), w);
        // Points w/8 in from either edge must match, so the saved square is mirrored about its
        // vertical centre.
        assertEquals(out.getPixel(w / 8, w / 2), out.getPixel(w - 1 - w / 8, w / 2));
        // A point at 3w/8 must differ, which stops a square of one flat colour from passing the
        // symmetry check.
        assertTrue(out.getPixel(w / 8, w / 2) != out.getPixel(w * 3 / 8, w / 2));
    }

    @Test
    public void filterBarWithoutAPhotoListsTheFiltersAndDisposes() {
        FilterBarView bar = new FilterBarView(RuntimeEnvironment.getApplication());
        // With no photo, the bar still lists one item per filter the manager knows.
        assertEquals(FilterArtManager.getSingletManager(RuntimeEnvironment.getApplication()).getCount(), bar.getAdapter().getItemCount());
        bar.dispose();
    }

    @Test
    public void failedRenderTakesTheBusyDialogAway() throws Exception {
        // Removes square_quick2.jpg from the bitmapio folder under the temp directory, so the
        // render the slider starts fails.
        new File(System.getProperty("java.io.tmpdir"), "bitmapio/square_quick2.jpg").delete();
        AdjustActivity adjust = start(AdjustActivity.class, 1);
        list(adjust, R.id.myrec).getChildAt(0).performClick();
        idle(50);
        slideToEnd(adjust);
        // The busy dialog is up while the render runs and must be dismissed once the render fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
