/*
 * Exercises the app's animated and promotional screens, its billing and zip helpers under
 * Robolectric with native graphics on a 360×640 dp xhdpi screen. The animation tests share one
 * pattern. Each lays the view out in a visible activity and advances the paused main looper by
 * fixed steps. It then renders the view into a bitmap with frame and counts pixels of known
 * colours with count. The remaining tests click buttons and read back started intents, toasts,
 * stored flags and extracted files.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.Purchase;
import com.android.liuzhuang.library.Barrage;
import com.android.liuzhuang.library.activity.AdBarrageActivity;
import com.android.liuzhuang.library.activity.AdSnowActivity;
import com.android.liuzhuang.library.model.BarrageDo;
import com.android.liuzhuang.library.ui.BarrageView;
import com.elritia.squarequicklitestart.testActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import midatix.github.com.base_libs.Utils.UtilsShared;

import mobi.alriro.lghparticleview.base.ShowView;
import mobi.alriro.lghparticleview.emoji.EmojiView;
import mobi.alriro.lghparticleview.money.MoneyView;
import mobi.alriro.lib.zip.TZipUtil;
import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.activity.Imagedownload_ad;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.utils.AdshowHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarrageTest {

    /** Pixels of the view's frame whose colour is rgb (alpha ignored). */
    private static int count(Bitmap b, int rgb) {
        // Compares only the low 24 bits, so 0x80E53935 and 0xFFE53935 both match 0xE53935.
        int n = 0;
        for (int p : pixels(b)) {
            if ((p & 0xFFFFFF) == rgb) n++;
        }
        return n;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Row-major with a stride equal to the width, so pixel (x, y) sits at index y * width + x.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static Bitmap frame(View v) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Activity window() {
        return Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    private static <V extends ShowView<?>> V place(Activity a, V view) {
        a.setContentView(view);
        // Runs the layout pass and anything the view posted on attaching, so it has a size before
        // the first frame.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * RGB values without alpha, matched through count against the barrage's balloon pixels.
     */
    private static final int[] BALLOONS = {0xE53935, 0xFDD835, 0x1E88E5, 0x43A047};

    /**
     * Lets the screen's starter thread post its messages, runs them, then samples the barrage every
     * 100 ms for 3 s: the pixels in the balloons' colours seen in all.
     */
    private static int playBarrage(Activity a) throws InterruptedException {
        // Matches threads whose class name begins with AdBarrageActivity's own, which takes in its
        // nested and anonymous classes such as AdBarrageActivity$1. Waits for each to end before
        // their posts are run.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(AdBarrageActivity.class.getName())) t.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View barrage = a.findViewById(R.id.barrage);
        int seen = 0;
        // Thirty steps of 100 ms, with a fresh frame sampled after each, cover the 3 s window.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap b = frame(barrage);
            for (int rgb : BALLOONS) seen += count(b, rgb);
        }
        return seen;
    }

    @Test
    public void giftBalloonScreenRainsBalloonsOverItsColourAndClosesOnBack() throws Exception {
        Intent intent = new Intent();
        intent.putExtra(AdSnowActivity.appkey, "ca-app-pub-0000000000000000~0000000001");
        intent.putExtra(AdSnowActivity.adkey, KeyManager.getmanager().getvalue("giftkey_temp"));
        // Half-transparent black background, which the first frame must show unchanged in its
        // lower-left corner.
        intent.putExtra(AdSnowActivity.color, "#80000000");
        AdSnowActivity a = Robolectric.buildActivity(AdSnowActivity.class, intent).setup().visible().get();
        Bitmap first = frame(a.findViewById(R.id.barrage));
        assertEquals(0x80000000, first.getPixel(5, first.getHeight() - 5)); // no balloon down there yet
        assertTrue(playBarrage(a) > 0);
        // Back finishes the screen directly.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void barrageScreenDropsItsBalloonsThroughTheWindowWhileTheAdNeverLoads() throws Exception {
        Intent intent = new Intent().putExtra(AdBarrageActivity.appkey, "app").putExtra(AdBarrageActivity.adkey, "ad");
        AdBarrageActivity a = Robolectric.buildActivity(AdBarrageActivity.class, intent).setup().visible().get();
        assertTrue(playBarrage(a) > 0);
        assertFalse("no ad ever loads, so it stays up", a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static Bitmap square(int argb) {
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(argb);
        return b;
    }

    @Test
    public void barrageItemsWaitTheirTimeThenMoveInTheirDirectionAndComeBackWhenSlowed() {
        Activity a = window();
        BarrageView view = new BarrageView(a, null);
        // Laid out inside a visible window so the view has its real width before any items are
        // placed.
        a.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The right-entering item is sampled relative to this width.
        int w = view.getWidth();
        // falls from the top: 10 px a frame from 100 ms on
        BarrageDo falling = new BarrageDo.Builder().setMillisecondFromStart(100).setOffsetFromMargin(100)
                .setVelocity(10).setImage(square(0xFFFF0000))
                .setImageConfig(new BarrageDo.ImageConfig(40, 40, 0, 0)).setDirection(3).build();
        // enters from the right at 20 px a frame, slowed by 2 px a frame per frame: it turns back
        // 100 px in, at frame 10, and is out again after frame 20
        BarrageDo slowed = new BarrageDo.Builder().setOffsetFromMargin(300).setVelocity(20)
                .setAcceleration(2).setImage(square(0xFF0000FF))
                .setImageConfig(new BarrageDo.ImageConfig(40, 40, 0, 0)).build();
        Barrage barrage = new Barrage(a, view);
        barrage.addDataList(Arrays.asList(falling, slowed));
        barrage.start(); // the host's frame callback may move the clock on by a frame (16 ms)

        Bitmap b = frame(view);
        // No red pixels are drawn before the falling item's 100 ms start time.
        assertEquals("not yet started", 0, count(b, 0xFF0000));

        // 260-276 ms: falling has gone 100-110 px (top at 60-70), slowed 64-48 px
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
        b = frame(view);
        // The falling square is 40 px wide at offset 100, so x 120 is inside it. With its top at
        // 60-70 it covers y 90, but neither y 40 nor y 130.
        assertEquals(0xFFFF0000, b.getPixel(120, 90));
        assertEquals(0, b.getPixel(120, 40));
        assertEquals(0, b.getPixel(120, 130));
        // At offset 300 the slowed square covers y 300-340. Being 48-64 px in from the right edge,
        // it covers x w-30.
        assertEquals(0xFF0000FF, b.getPixel(w - 30, 320));

        // 500-516 ms: falling 250-260 px; slowed is past frame 20, out and dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(240));
        b = frame(view);
        // No blue pixel remains anywhere once the slowed item has left and been dropped.
        assertEquals(0, count(b, 0x0000FF));
        // With its top now at 210-220, the falling square covers y 240.
        assertEquals(0xFFFF0000, b.getPixel(120, 240));
    }

    @Test
    public void particleViewsAnimateTheirImagesOnceInAWindow() {
        Activity a = window();
        MoneyView money = place(a, new MoneyView(a));
        int seen = 0;
        float y = 0;
        // The looper is not advanced in this loop, so the test relies on each draw moving the
        // notes on.
        for (int i = 0; i < 120; i++) {
            Bitmap b = frame(money);
            // 0x2E8B57 is matched as the notes' colour, ignoring alpha.
            seen += count(b, 0x2E8B57);
            // Reads currentTime(1) after the first draw, to compare with its value after the last.
            if (i == 0) y = money.currentTime(1);
        }
        assertTrue("notes fall into view", seen > 0);
        assertNotEquals(y, money.currentTime(1), 0f);

        Activity e = window();
        EmojiView emoji = place(e, new EmojiView(e));
        // Takes two snapshots 31 draws apart; any pixel that differs shows the emoji both drawn
        // and moved.
        int[] first = pixels(frame(emoji));
        for (int i = 0; i < 30; i++) frame(emoji);
        int[] later = pixels(frame(emoji));
        int changed = 0;
        for (int i = 0; i < first.length; i++) {
            if (first[i] != later[i]) changed++;
        }
        assertTrue("emoji drawn and moving", changed > 0);
    }

    @Test
    public void promoImagesOpenTheStoreAndCloseFinishes() {
        Imagedownload_ad a = Robolectric.buildActivity(Imagedownload_ad.class).setup().visible().get();
        // Each of these four images must open the same store page.
        for (int id : new int[]{R.id.topimg, R.id.bigimg, R.id.reteimg, R.id.installimg}) {
            a.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // one its own click started.
            Intent market = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=image.download.repost.imagedownloaderforinstagram",
                    market.getDataString());
        }
        // The close image ends the activity.
        a.findViewById(R.id.closeimg).performClick();
        assertTrue(a.isFinishing());
    }

    private static final String CERT = "MIIBNjCB3aADAgECAghd+yk45+00+jAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwR0ZXN0MCAXDTI2MTIxNDIx"
            + "MDUxMVoYDzIxMjYxMTIwMjEwNTExWjAPMQ0wCwYDVQQDEwR0ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAErJJGBb7g"
            + "TtLLNcjt6b6AaH+hjlt9QxeKEvEAPEJPtwaOogdum8x0JWtVJJ6HxAvT4bnFRReksMauel1J5dkB76MhMB8wHQYDVR0OBBYE"
            + "FN3Lqo50SkOtNklSHRnhT/L3Psv2MAoGCCqGSM49BAMCA0gAMEUCIQD5gFZC808T5c0em2uJNNAyHEbWudvtjxAn0P5f2kBM"
            + "pQIgV3Rdst/LoYwo/RLCtzxuxWtQ70FgDYgtYmOvWxulsuM=";

    @Test
    public void developerScreenRunsAgainstTheStandIns() throws Exception {
        testActivity a = Robolectric.buildActivity(testActivity.class).setup().visible().get();
        // no GL ES here: the preview is left off and the screen says so
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());

        // an installed app is signed: this one by a self-made certificate (keytool: its SHA-1 below)
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures =
                new Signature[]{new Signature(java.util.Base64.getDecoder().decode(CERT))};
        a.findViewById(R.id.getinfo).performClick(); // logs it
        // The installed signature must come back hashed and formatted as colon-separated
        // upper-case hex pairs, 20 bytes in all.
        assertEquals("08:A8:1D:61:DF:5F:74:C6:97:A8:AE:3F:B7:D4:18:99:AA:21:29:83",
                testActivity.getCertificateSHA1Fingerprint(a));
        a.findViewById(R.id.testbt).performClick(); // billing unavailable: no purchase flow
        a.findViewById(R.id.getbt).performClick();
        // After getbt, the application-wide isIsshowad flag must read true.
        assertTrue(SquareQuickApplication.isIsshowad());

        a.findViewById(R.id.loginbt).performClick();
        // Sign-in starts an activity for result with request code 1000; receiveResult then
        // delivers a cancelled answer to it.
        assertEquals(1000, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // no account service answers: the result is a failed sign-in, which is only logged
        shadowOf(a).receiveResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"),
                Activity.RESULT_CANCELED, null);

        ImageView img = a.findViewById(R.id.img);
        Drawable before = img.getDrawable();
        a.findViewById(R.id.lightbt).performClick();
        // Polls up to 500 times, about five seconds, idling the looper after each sleep so a
        // result posted from another thread gets applied.
        for (int i = 0; i < 500 && img.getDrawable() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame("the rendered light leak replaces the picture", before, img.getDrawable());
        Bitmap lit = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // The centre pixel is compared without its alpha.
        assertEquals(0x7E57C2, lit.getPixel(lit.getWidth() / 2, lit.getHeight() / 2) & 0xFFFFFF);
    }

    @Test
    public void deleteBuyConsumesThePurchasesAndClearsTheLocalFlags() throws Exception {
        testActivity a = Robolectric.buildActivity(testActivity.class).setup().get();
        List<Purchase> owned = new ArrayList<Purchase>();
        // A purchase built from JSON holding only a product id and a token.
        owned.add(new Purchase("{\"productId\":\"squarequicklite_noads\",\"purchaseToken\":\"t1\"}"));
        // Seeds the billing helper's owned list; the finally block resets it so other tests start
        // with none.
        GoogleBillingUtil.setOwnedForTest(owned);
        try {
            // a ready service: the setup starts the no-ads purchase, which the stand-in refuses
            a.findViewById(R.id.testbt).performClick();
            assertEquals("saasfasfas", ShadowToast.getTextOfLatestToast());

            // All three local purchase flags are set true first, so the asserts after deleteBuy
            // show that it cleared each one.
            AdshowHelp.setlocalvalue(true);
            UtilsShared.setBoolean(a, UtilsShared.SettingField.ISBUY_AD, true);
            StickerBuyHelp.setlocalvalue(true, a, StickerBuyHelp.StickerBuykey);
            a.findViewById(R.id.deleteBuy).performClick();
            assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp().isEmpty());
            assertFalse(AdshowHelp.getlocalvalue());
            // The default passed is true, so false here means a false value was stored, not that
            // the key is missing.
            assertFalse(UtilsShared.getBoolean(a, UtilsShared.SettingField.ISBUY_AD, true));
            assertFalse(StickerBuyHelp.getlocalvalue(a, StickerBuyHelp.StickerBuykey));
        } finally {
            GoogleBillingUtil.setOwnedForTest(null);
        }
    }

    @Test
    public void unZipExtractsAnArchiveAndReportsOneItCannotRead() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] data = new byte[5000];
        // A seeded Random gives the same 5000 bytes every run. Such bytes barely compress, so the
        // entry's data fills most of the archive.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bytes);
        zos.putNextEntry(new ZipEntry("fonts/a.ttf"));
        zos.write(data);
        zos.close();
        byte[] zip = bytes.toByteArray();
        File good = new File(dir, "good.zip");
        Files.write(good.toPath(), zip);
        // unZip reports success with true and keeps the entry's folder path under the target
        // directory.
        assertTrue(TZipUtil.unZip(good.getPath(), dir + "/good"));
        assertEquals(5000, new File(dir, "good/fonts/a.ttf").length());

        File cut = new File(dir, "cut.zip"); // ends inside the entry's data
        Files.write(cut.toPath(), Arrays.copyOf(zip, zip.length / 2));
        assertFalse(TZipUtil.unZip(cut.getPath(), dir + "/cut"));
        // A path with no file behind it also gives false rather than throwing.
        assertFalse(TZipUtil.unZip(new File(dir, "none.zip").getPath(), dir + "/none"));
    }
}
