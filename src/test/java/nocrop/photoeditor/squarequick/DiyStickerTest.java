/*
 * Tests that drive the sticker grid and cutout screens as real activities under Robolectric, with
 * the photo pixels and the saved files checked directly. Before each test the two sticker folders
 * are emptied, so every grid count starts from the add tile alone. The helpers build the inputs
 * and the gestures. sticker writes the file pairs, mediaPhoto serves a PNG through the content
 * resolver, and touch and pinch send synthetic events. waitFor and frame move main-looper time
 * forward so background loads and layouts can finish. cut ties these together: it waits for the
 * loaded photo, draws a lasso or taps a shape, presses cut and waits for the screen to finish
 * itself.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import midatix.github.com.diy_sticker.NewCutoutActivity;
import midatix.github.com.diy_sticker.NewDiystickerActivity;
import midatix.github.com.diy_sticker.res.ShapeManager;
import midatix.github.com.diy_sticker.view.BaseMatrixImageView;
import midatix.github.com.diy_sticker.view.CutoutMatrixImageView;
import midatix.github.com.diy_sticker.view.SvgPathParser;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.newsticker.activity.CutoutActivity;
import mobi.alriro.newsticker.cutout.widget.CutoutLayout;
import mobi.alriro.newsticker.util.StickerSwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real pixels for Bitmap drawing, compress and decode. The qualifiers
 * fix a 360x640 dp screen at xhdpi, which is 720x1280 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyStickerTest {

    /**
     * The grid lists saved stickers after an add tile at position 0, so clearing both folders
     * makes the expected counts exact. listFiles returns null for a folder that does not exist
     * yet, and the loop condition treats that as empty.
     */
    @Before
    public void noStickers() {
        for (String folder : new String[]{NewDiystickerActivity.NEW_SAVE_LOCATION, NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION}) {
            File[] files = dir(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** The file's image (decodeFile needs java.io opened to Robolectric on this JDK). */
    private static Bitmap decode(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The storage root gets a child named from the literal joined directly to the folder constant,
     * with no separator added here.
     */
    private static File dir(String folder) {
        return new File(Environment.getExternalStorageDirectory(), "SquareQuick" + folder);
    }

    /** A saved sticker: the full file and its small copy, as the cutout screen leaves them. */
    private static File sticker(String name) throws Exception {
        // The same blank 20x20 PNG goes into both folders under one name, because the delete test
        // checks that both copies go.
        for (String folder : new String[]{NewDiystickerActivity.NEW_SAVE_LOCATION, NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION}) {
            dir(folder).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir(folder), name))) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return new File(dir(NewDiystickerActivity.NEW_SAVE_LOCATION), name);
    }

    /** A blue 400x300 photo in the media store, as the gallery hands it out. */
    private static Uri mediaPhoto() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The row is inserted empty only to get a URI. The photo bytes come from the supplier
        // registered below.
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The supplier hands out a new stream on every open, so the same photo can be read
        // repeatedly, once per loop round in the add test.
        shadowOf(cr).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes.toByteArray()));
        return uri;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume. visible() attaches the window, so the views get
        // real sizes in the first layout.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Each round runs 20 ms of main-looper time and then sleeps 10 ms of wall time so worker
        // threads can progress. After 500 rounds, at least 5 s of real sleeping, the final
        // assertTrue fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays out and draws the screen once, as a frame on the phone does. */
    private static void frame(Activity activity) {
        // Posted layout and animation work runs first. The decor is then drawn into an offscreen
        // bitmap of its own size so that onDraw code executes. createBitmap rejects a zero width
        // or height, so the window must already be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer with the down time and event time both set to now, and no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A move of two fingers at (x0, 5) and (x1, 5). */
    private static void pinch(View view, float x0, float x1) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1. Both sit at y 5, so only the
        // horizontal gap and position change between calls.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = x0;
        at[1].x = x1;
        at[0].y = at[1].y = 5;
        long now = SystemClock.uptimeMillis();
        // ACTION_MOVE with two pointers, no buttons or meta state, a precision of 1 on both axes
        // and zero device, edge, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static View tile(Activity grid, int position, int id) {
        RecyclerView list = grid.findViewById(R.id.diysicker_grid);
        // A frame is drawn first so the RecyclerView has bound its holders.
        // findViewHolderForAdapterPosition returns null for an unbound position, so a tile off
        // screen would throw here.
        frame(grid);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits for the photo, cuts with a closed lasso (or the shape at strip position shape) and waits for the result. */
    private static ShadowActivity cut(Activity screen, int shape) throws Exception {
        ViewGroup layout = screen.findViewById(R.id.layout_cutout);
        // Child 0 of the cutout layout is taken to be the image view, and the wait ends once its
        // bitmap is loaded.
        waitFor(() -> ((BaseMatrixImageView) layout.getChildAt(0)).getMbitmap() != null);
        frame(screen);
        // A negative shape means the lasso. The finger goes down at angle 0 on a circle of radius
        // 150 around the layout centre, then makes 36 moves in 10° steps back to angle 0, which
        // closes the outline. For example, deg 90 gives the point (cx, cy + 150).
        if (shape < 0) {
            float cx = layout.getWidth() / 2f, cy = layout.getHeight() / 2f;
            touch(layout, MotionEvent.ACTION_DOWN, cx + 150, cy);
            for (int deg = 10; deg <= 360; deg += 10) {
                double a = Math.toRadians(deg);
                touch(layout, MotionEvent.ACTION_MOVE, (float) (cx + 150 * Math.cos(a)), (float) (cy + 150 * Math.sin(a)));
            }
            touch(layout, MotionEvent.ACTION_UP, cx + 150, cy);
        } else {
            // Any other value opens the shape strip and taps the item at that adapter position.
            screen.findViewById(R.id.btn_shape).performClick();
            frame(screen);
            RecyclerView strip = layout.findViewById(R.id.shape_list);
            strip.findViewHolderForAdapterPosition(shape).itemView.performClick();
        }
        frame(screen);
        // The screen is expected to finish itself after cutting. Its shadow is returned so the
        // caller can read the result code and intent.
        screen.findViewById(R.id.btn_cutout).performClick();
        waitFor(screen::isFinishing);
        return shadowOf(screen);
    }

    private static int alphaAt(Bitmap b, float fx, float fy) {
        // Fractions from 0 to 1 map onto pixel indices. For example, 0.5 on a 200-wide bitmap
        // gives (int)(0.5*199) = 99, and 0.02 gives 3.
        return Color.alpha(b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1))));
    }

    @Test
    public void gridListsTheSavedStickersNewestFirstAndATapReturnsTheFullSizeFile() throws Exception {
        // Two stickers plus the add tile give 3 items. Position 1 holding diy_2000 shows the
        // higher number is listed first. The first entry of the result list is the full-size path,
        // not the small copy.
        sticker("diy_1000.png");
        File newest = sticker("diy_2000.png");
        Activity grid = start(NewDiystickerActivity.class, new Intent());
        RecyclerView list = grid.findViewById(R.id.diysicker_grid);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.findViewById(R.id.diysticker_init).getVisibility());

        tile(grid, 1, R.id.item_icon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        ArrayList<String> data = shadowOf(grid).getResultIntent().getStringArrayListExtra("data");
        assertEquals(newest.getPath(), data.get(0));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void longPressShowsTheBadgeThatDeletesBothFiles() throws Exception {
        File full = sticker("diy_1000.png");
        File small = new File(dir(NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION), "diy_1000.png");
        Activity grid = start(NewDiystickerActivity.class, new Intent());
        // A long click on position 1 shows its delete badge. Clicking the badge removes both
        // copies and leaves only the add tile, and the grid stays open.
        tile(grid, 1, R.id.item_icon).performLongClick();
        View badge = tile(grid, 1, R.id.item_delete);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        assertFalse(full.exists());
        assertFalse(small.exists());
        assertEquals(1, ((RecyclerView) grid.findViewById(R.id.diysicker_grid)).getAdapter().getItemCount());
        assertFalse(grid.isFinishing());
    }

    @Test
    public void emptyGridShowsItsImageAndClosesByTheLineBackOrAPullDown() throws Exception {
        Activity grid = start(NewDiystickerActivity.class, new Intent());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.diysticker_init).getVisibility());
        // Three ways out: the top line and back both return DIY_CLOSE. A downward drag returns
        // RESULT_CANCELED.
        grid.findViewById(R.id.diysicker_topline).performClick();
        assertEquals(NewDiystickerActivity.DIY_CLOSE, shadowOf(grid).getResultCode());

        grid = start(NewDiystickerActivity.class, new Intent());
        grid.onBackPressed();
        assertEquals(NewDiystickerActivity.DIY_CLOSE, shadowOf(grid).getResultCode());

        grid = start(NewDiystickerActivity.class, new Intent());
        View list = grid.findViewById(R.id.diysicker_grid);
        frame(grid);
        touch(list, MotionEvent.ACTION_DOWN, 300, 600);
        touch(list, MotionEvent.ACTION_MOVE, 300, 450);
        touch(list, MotionEvent.ACTION_UP, 300, 450);
        assertFalse("an upward drag scrolls, it does not close", grid.isFinishing());
        // The grid finishes during the downward MOVE itself; no UP is sent.
        touch(list, MotionEvent.ACTION_DOWN, 300, 450);
        touch(list, MotionEvent.ACTION_MOVE, 300, 600);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
    }

    @Test
    public void addTileCutsAMediaStorePhotoWithALassoAndAShapeIntoGridStickers() throws Exception {
        Uri photo = mediaPhoto();
        // Round -1 cuts with the lasso and round 0 cuts with the first shape in the strip. Each
        // round follows the whole chain: add tile, ACTION_PICK, picked URI, cutout screen with a
        // "uri" extra, "data" path, and the grid handing that path back.
        for (int shape = -1; shape <= 0; shape++) {
            NewDiystickerActivity grid = start(NewDiystickerActivity.class, new Intent());
            tile(grid, 0, R.id.item_icon).performClick();
            Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            // The grid starts the cutout screen only after handling the pick, which may be done
            // off the main thread, so the test polls for it.
            waitFor(() -> shadowOf(grid).peekNextStartedActivityForResult() != null);
            Intent open = shadowOf(grid).getNextStartedActivityForResult().intent;
            assertEquals(NewCutoutActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(photo.toString(), open.getStringExtra("uri"));

            NewCutoutActivity screen = start(NewCutoutActivity.class, open);
            ShadowActivity done = cut(screen, shape);
            assertEquals(Activity.RESULT_OK, done.getResultCode());
            String path = done.getResultIntent().getStringExtra("data");
            File full = new File(path);
            assertEquals(dir(NewDiystickerActivity.NEW_SAVE_LOCATION), full.getParentFile());
            assertTrue(new File(dir(NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION), full.getName()).isFile());
            Bitmap sticker = decode(path);
            // The centre must be opaque. A point 2% in from the top-left corner lies outside both
            // the lasso circle and the shape, so it must be fully transparent.
            assertEquals(255, alphaAt(sticker, 0.5f, 0.5f));
            assertEquals("outside the lasso or circle", 0, alphaAt(sticker, 0.02f, 0.02f));
            frame(screen);
            // After finishing, the layout is drawn again and asked for its result, which must have
            // the saved file's size.
            Bitmap again = ((CutoutLayout) screen.findViewById(R.id.layout_cutout)).getResultBitmap();
            assertEquals("the same outline cut again", sticker.getWidth(), again.getWidth());
            assertEquals(sticker.getHeight(), again.getHeight());

            // Feeding the cutout's own result back makes the grid return the same path as the
            // first entry of its "data" list.
            shadowOf(grid).receiveResult(open, Activity.RESULT_OK, done.getResultIntent());
            assertEquals(path, shadowOf(grid).getResultIntent().getStringArrayListExtra("data").get(0));
        }
        // Two rounds saved two stickers, giving 3 items. The thumbnail at position 1 may load
        // asynchronously, hence the wait.
        Activity grid = start(NewDiystickerActivity.class, new Intent());
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.diysicker_grid)).getAdapter().getItemCount());
        ImageView icon = (ImageView) tile(grid, 1, R.id.item_icon);
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void brushPickerCutoutWritesTheShapeItLeavesInStickerSwap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutoutActivity.class)
                .putExtra("uri", mediaPhoto().toString());
        // The same cut on the other cutout screen, at strip position 1. Its result code is 4098,
        // and the output is published through the static StickerSwap list and map instead of the
        // result intent.
        ShadowActivity done = cut(start(CutoutActivity.class, intent), 1);
        assertEquals(4098, done.getResultCode());
        String name = StickerSwap.stringList.get(0);
        Bitmap sticker = decode(StickerSwap.resMap.get(name).getImageFileName());
        // An opaque corner shows the square mask was used. The width is 200 with a tolerance of 2
        // px.
        assertEquals("the square mask, not the first one's circle", 255, alphaAt(sticker, 0.02f, 0.02f));
        assertEquals(200, sticker.getWidth(), 2);
    }

    @Test
    public void eachShapeOutlineParsesToItsMaskSize() throws Exception {
        ShapeManager shapes = ShapeManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(shapes.getCount() > 0);
        for (int i = 0; i < shapes.getCount(); i++) {
            Bitmap mask = ((WBImageRes) shapes.getRes(i)).getLocalImageBitmap();
            String xml;
            // Shape i reads its outline from asset (i + 1).xml. Scanner with the \A delimiter
            // reads the whole stream as one token.
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("shape/path/" + (i + 1) + ".xml")) {
                xml = new Scanner(in).useDelimiter("\\A").next();
            }
            // Because the leading .* is greedy, this takes the d attribute of the last <path>
            // element that has one. If nothing matches, replaceAll returns the whole XML unchanged
            // and the parse below would then see that text.
            String d = xml.replaceAll("(?s).*<path[^>]*\\sd=\"([^\"]*)\".*", "$1");
            RectF bounds = new RectF();
            Rect rect = new Rect();
            new SvgPathParser().parsePath(d).computeBounds(bounds, true);
            // The parsed outline's bounds, rounded, must equal the mask bitmap's frame from (0,0)
            // to (width, height).
            bounds.round(rect);
            assertEquals(new Rect(0, 0, mask.getWidth(), mask.getHeight()), rect);
        }
    }

    @Test
    public void cutoutScreenTakesATwoFingerMoveBeforeItsPhotoAndDrawRightAfterShape() {
        // No "uri" extra is passed, so the pinch reaches the canvas (child 1) before any photo
        // exists. The test only checks that the moves and the shape and draw buttons leave the
        // screen running.
        Activity screen = start(CutoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), CutoutActivity.class));
        View canvas = ((ViewGroup) screen.findViewById(R.id.layout_cutout)).getChildAt(1);
        pinch(canvas, 100, 300);
        pinch(canvas, 150, 350);
        screen.findViewById(R.id.btn_shape).performClick();
        screen.findViewById(R.id.btn_draw).performClick();
        frame(screen);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void twoFingerDragAlongOneAxisMovesTheMatrixCopy() {
        CutoutMatrixImageView view = new CutoutMatrixImageView(RuntimeEnvironment.getApplication(), null);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);
        view.layout(0, 0, 100, 100);
        // The gap between the fingers stays 20 between the two pinches, so only the midpoint
        // moves, from x 10 to x 60. The drawn copy is expected at x 55 and no longer at x 5.
        pinch(view, 0, 20);
        pinch(view, 50, 70);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(55, 5));
        assertEquals(0, shown.getPixel(5, 5));
    }
}
