/*
 * Drives the share screen under Robolectric with native graphics. Each test seeds BitmapIoCache
 * with solid-colour bitmaps, starts ShareActivity through `open`, and pumps the main looper with
 * `idle` until the background save reports back through the path label, a toast or the file
 * system. The tests then check the saved files, the intents the buttons start, dialogs and stored
 * preferences. `controller` and `share` always hold the most recently opened screen, so lifecycle
 * calls such as pause, stop and destroy act on that screen.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import midatix.github.com.base_libs.Utils.UtilsShared;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.squarequick.activity.HomeActivity;
import mobi.alriro.squarequick.activity.SharePhotoActivity;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.share.ShareActivity;
import mobi.alriro.squarequick.widget.ClipHistoryLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share screen, started as the editor starts it: the result in BitmapIoCache under
 * "result_square_quick.jpg", then ShareActivity with "Activity"="square".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
    /**
     * A new root folder is made for each test and removed after it, so files cached by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can drive the lifecycle, such as destroying the screen before a save ends or
     * pausing and resuming it to re-read settings.
     */
    private ActivityController<ShareActivity> controller;
    private ShareActivity share;

    /**
     * JUnit runs this before every test method, so the property already points at that test's
     * folder when the test first puts a bitmap.
     */
    @Before
    public void ownCacheFolder() {
        // BitmapIoCache keeps its files in the temp folder; each test gets its own.
        System.setProperty("java.io.tmpdir", tmp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Drops the Glide singleton, so the next test builds a new one against its own application
        // instead of reusing one left from this test.
        Glide.tearDown();
    }

    /**
     * A solid-colour ARGB_8888 bitmap. Giving each test image its own size lets a decoded file be
     * matched to the bitmap it came from.
     */
    private static Bitmap picture(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Polls up to 300 rounds. Each round advances the main looper's clock by 100 ms and sleeps 10
     * ms of real time, so worker threads can post results. The limit comes to about 30 s of looper
     * time and at least 3 s of real time. The condition is checked before the first round, so a
     * state that is already reached costs no waiting.
     */
    private static void idle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * `setClass` replaces any component on the caller's intent, and the "Activity" extra is always
     * "square". `setup()` runs create, start, post-create, resume and visible. Calling this again
     * replaces `controller` and `share`.
     */
    private ShareActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ShareActivity.class,
                intent.setClass(app, ShareActivity.class).putExtra("Activity", "square")).setup();
        share = controller.get();
        return share;
    }

    /** Starts the screen with a 300x200 result and waits for the auto-save; returns the file's path. */
    private String openAndSave() throws Exception {
        // The cache key is the one the screen reads in single-image mode. Without it the save
        // fails, as in the nothing-to-save test.
        BitmapIoCache.putRGB("result_square_quick.jpg", picture(300, 200, Color.RED));
        open(new Intent());
        final TextView path = (TextView) share.findViewById(R.id.pathtv);
        idle(() -> path.getText().toString().startsWith("Saved to "));
        // The label reads "Saved to <path>", so cutting off that prefix leaves the absolute file
        // path.
        return path.getText().toString().substring("Saved to ".length());
    }

    /**
     * try-with-resources closes the stream even when an assertion fails. An undecodable file makes
     * `decodeStream` return null, and the next line then throws.
     */
    private static void assertDecodesTo(InputStream in, int w, int h) throws Exception {
        try (InputStream s = in) {
            Bitmap b = BitmapFactory.decodeStream(s);
            assertEquals(w, b.getWidth());
            assertEquals(h, b.getHeight());
        }
    }

    private Intent clickAndGetStarted(int id) {
        share.findViewById(id).performClick();
        // Returns the oldest started intent that has not yet been taken, or null if the click
        // started nothing.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void autoSaveWritesTheResultIntoThePicturesFolderOnce() throws Exception {
        String path = openAndSave();
        File file = new File(path);
        // The file's parent folder must have this exact name and sit directly in a directory whose
        // path ends in "Pictures".
        assertEquals("SquareQuick", file.getParentFile().getName());
        assertTrue(file.getParentFile().getParentFile().getPath().endsWith("Pictures"));
        assertDecodesTo(new FileInputStream(file), 300, 200);
        // The toast says "Saved in", while the label says "Saved to".
        assertEquals("Saved in " + path, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, share.findViewById(R.id.loadpro).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.save_back_home).getVisibility());
        assertEquals(1f, share.findViewById(R.id.save_image).getAlpha(), 0f);

        // Tapping save again writes nothing new and says nothing again.
        int toasts = ShadowToast.shownToastCount();
        share.findViewById(R.id.save_rl).performClick();
        // Two seconds of looper time lets any delayed work from the second tap run before the
        // folder and the toasts are counted.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, file.getParentFile().list().length);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void multiModeSavesEachImageInTurn() throws Exception {
        // "share<i>" keys numbered from 0 are read in multi mode, with "num" giving the count.
        // Different sizes (120x80 and 64x96) show which file came from which key.
        BitmapIoCache.putRGB("share0", picture(120, 80, Color.BLUE));
        BitmapIoCache.putRGB("share1", picture(64, 96, Color.GREEN));
        open(new Intent().putExtra("Multi", true).putExtra("num", 2));
        final TextView path = (TextView) share.findViewById(R.id.pathtv);
        idle(() -> share.getString(R.string.save_completed).equals(path.getText().toString()));
        // A tap on save once all is saved saves nothing again.
        share.findViewById(R.id.save_rl).performClick();
        // Real time for a worker thread started by the tap, then the looper is drained to run
        // anything it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = clickAndGetStarted(R.id.save_image_mask);
        assertTrue(viewer.getBooleanExtra("isMutiTemp", false));
        ArrayList<String> paths = viewer.getStringArrayListExtra("path");
        assertEquals(2, paths.size());
        assertDecodesTo(new FileInputStream(paths.get(0)), 120, 80);
        assertDecodesTo(new FileInputStream(paths.get(1)), 64, 96);
        // The folder holds only the two files, so the extra tap on save wrote nothing.
        assertEquals(2, new File(paths.get(0)).getParentFile().list().length);
        assertEquals(View.GONE, share.findViewById(R.id.whats_share_ll).getVisibility());

        // `setup()` here lays out and draws the pages. The first page's bitmap is 120 wide, so it
        // comes from "share0".
        SharePhotoActivity photos = Robolectric.buildActivity(SharePhotoActivity.class, viewer).setup().get();
        // The pager is the first child of the activity's content frame.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        BitmapDrawable first = (BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable();
        assertEquals(120, first.getBitmap().getWidth());
    }

    @Test
    public void previewShowsTheResult() throws Exception {
        openAndSave();
        final ImageView preview = (ImageView) share.findViewById(R.id.save_image);
        idle(() -> preview.getDrawable() != null);
        assertTrue(preview.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void shareButtonsSendTheImageToTheirApps() throws Exception {
        openAndSave();
        // Resource ids are stored as strings so that each row fits one String array, and
        // `parseInt` turns them back. A null package marks the generic button, whose intent is a
        // chooser.
        String[][] buttons = {
                {"" + R.id.share_to_ins, "com.instagram.android"},
                {"" + R.id.share_to_facebook, "com.facebook.katana"},
                {"" + R.id.share_to_message, "com.facebook.orca"},
                {"" + R.id.share_to_whats, "com.whatsapp"},
                {"" + R.id.share_to_other, null},
        };
        for (String[] b : buttons) {
            Intent sent = clickAndGetStarted(Integer.parseInt(b[0]));
            if (b[1] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                // The chooser wraps the actual send intent in EXTRA_INTENT, so the same checks
                // below apply to it.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(b[1], sent.getPackage());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals(app.getPackageName(), uri.getAuthority());
            // The provider's "external" root is the external storage (res/xml/file_paths.xml).
            assertEquals("external", uri.getPathSegments().get(0));
            // Maps the content uri back to a file. For example, a uri path
            // "/external/Pictures/x.jpg" becomes "Pictures/x.jpg" under the external storage
            // directory.
            File file = new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external".length()));
            assertDecodesTo(new FileInputStream(file), 300, 200);
            // Only one target package gets a text extra besides the image.
            if ("com.whatsapp".equals(b[1])) {
                assertEquals("#SquareQuick", sent.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    @Test
    public void viewerOpensTheSavedFileOnlyOnceSaved() throws Exception {
        BitmapIoCache.putRGB("result_square_quick.jpg", picture(300, 200, Color.RED));
        open(new Intent());
        // Before the auto-save ends there is no file yet, so the viewer tap starts nothing and
        // shows an error toast instead.
        assertNull(clickAndGetStarted(R.id.save_image_mask));
        assertEquals("Error,Image does not exist", ShadowToast.getTextOfLatestToast());

        final TextView path = (TextView) share.findViewById(R.id.pathtv);
        idle(() -> path.getText().length() > 0);
        Intent viewer = clickAndGetStarted(R.id.save_image_mask);
        assertEquals(SharePhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The "shareUri" extra is a suffix of the saved path shown in the label.
        assertTrue(path.getText().toString().endsWith(viewer.getStringExtra("shareUri")));

        // Not laid out: a file uri goes through a ParcelFileDescriptor, which this JVM can't close
        // without java.io opened to Robolectric. The multi-mode test draws the pages.
        SharePhotoActivity photos = Robolectric.buildActivity(SharePhotoActivity.class, viewer).create().get();
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void homeGoesToTheHomeScreenAndBackFinishes() throws Exception {
        openAndSave();
        // The home button starts the home screen and also finishes the share screen.
        Intent home = clickAndGetStarted(R.id.save_back_home);
        assertEquals("squarelite_index", home.getAction());
        // Compared with equality, so no flag other than these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertTrue(share.isFinishing());

        // Opened again because the first screen is already finishing. The back button is checked
        // on a fresh screen.
        open(new Intent());
        share.findViewById(R.id.save_back_ll).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void firstSaveEverAsksForARatingLaterOnesDoNot() throws Exception {
        openAndSave();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        assertTrue(rate.isShowing());
        rate.dismiss();
        // Destroying the screen lets the second `openAndSave` start a separate screen that sees
        // what the first save stored.
        controller.pause().stop().destroy();

        openAndSave();
        // The latest dialog is either the dismissed first one or a new one that is not shown.
        // Either way, no dialog is showing after the second save.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noAdsButtonFindsNoBillingAndTheVipAreaNeedsAPurchase() throws Exception {
        open(new Intent());
        assertEquals(View.VISIBLE, share.findViewById(R.id.novip_bg).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.vip_bg).getVisibility());
        share.findViewById(R.id.close_ad).performClick();
        // Without a billing connection in the test, the no-ads button only shows this toast.
        assertEquals(share.getString(R.string.forgoogleerrortoast), ShadowToast.getTextOfLatestToast());

        UtilsShared.setBoolean(app, UtilsShared.SettingField.ISBUY_AD, true);
        // The purchase flag is set while the screen is open, and pause then resume makes it be
        // read again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, share.findViewById(R.id.vip_bg).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.ads).getVisibility());
        assertEquals(View.INVISIBLE, share.findViewById(R.id.close_ad).getVisibility());
    }

    @Test
    public void clipHistoryIsKeptWhenTheScreenCloses() {
        open(new Intent());
        // Set after opening, so the destroy below is what writes the list out.
        SquareQuickApplication.clipHistoryList = new ArrayList<>(Arrays.asList("#one", "#two"));
        controller.pause().stop().destroy();
        // Cleared before the checks, so the values can only come from the "clip" preferences,
        // stored under keys "0", "1" and so on by index.
        SquareQuickApplication.clipHistoryList = new ArrayList<>();
        assertEquals("#one", app.getSharedPreferences("clip", Activity.MODE_PRIVATE).getString("0", null));
        assertEquals("#two", app.getSharedPreferences("clip", Activity.MODE_PRIVATE).getString("1", null));
    }

    @Test
    public void withNothingToSaveTheScreenSaysSo() throws Exception {
        open(new Intent());
        // Nothing was put in the cache, so the save ends with the failure toast and leaves the
        // path label empty.
        idle(() -> share.getString(R.string.warning_failed_save).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, share.findViewById(R.id.loadpro).getVisibility());
        assertEquals(0, ((TextView) share.findViewById(R.id.pathtv)).getText().length());
    }

    @Test
    public void aTapOnSaveBeforeTheAutoSaveSavesOnce() throws Exception {
        BitmapIoCache.putRGB("result_square_quick.jpg", picture(300, 200, Color.RED));
        open(new Intent());
        share.findViewById(R.id.save_rl).performClick();
        final TextView path = (TextView) share.findViewById(R.id.pathtv);
        idle(() -> path.getText().toString().startsWith("Saved to "));
        // Looper time and real time both pass so that a second save, if one were started, would
        // have finished before the folder is counted.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertEquals(1, new File(path.getText().toString().substring("Saved to ".length())).getParentFile().list().length);
    }

    @Test
    public void aSaveEndingAfterTheScreenClosedAsksNothing() throws Exception {
        BitmapIoCache.putRGB("result_square_quick.jpg", picture(300, 200, Color.RED));
        open(new Intent());
        controller.pause().stop().destroy();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The default handler sees uncaught exceptions on any thread, including the save worker.
        // It is restored in `finally` so later tests keep the normal handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // As a save started before leaving reports back.
            share.toSaveImage();
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SquareQuick");
            // Waits for the single saved file in the public Pictures folder, which shows the save
            // ran to its end.
            idle(() -> folder.list() != null && folder.list().length == 1);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
        // No dialog may be shown from the destroyed screen.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clipHistoryFromALayoutKeepsItsAttributes() {
        // Built from an attribute set, which checks that this constructor passes standard view
        // attributes through, so a 7px top padding is kept.
        ClipHistoryLayout clips = new ClipHistoryLayout(open(new Intent()), Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "7px").build());
        assertEquals(7, clips.getPaddingTop());
    }
}
