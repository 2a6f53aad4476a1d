package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.lghparticleview.base.ShowView;
import mobi.alriro.lghparticleview.emoji.EmojiView;
import mobi.alriro.lghparticleview.money.MoneyView;
import mobi.alriro.newsticker.activity.Imagedownload_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarrageTest {

    /** Pixels of the view's frame whose colour is rgb (alpha ignored). */
    private static int count(Bitmap b, int rgb) {
        int n = 0;
        for (int p : pixels(b)) {
            if ((p & 0xFFFFFF) == rgb) n++;
        }
        return n;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static Bitmap frame(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Activity window() {
        return Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    private static <V extends ShowView<?>> V place(Activity a, V view) {
        a.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void particleViewsAnimateTheirImagesOnceInAWindow() {
        Activity a = window();
        MoneyView money = place(a, new MoneyView(a));
        int seen = 0;
        float y = 0;
        for (int i = 0; i < 120; i++) {
            Bitmap b = frame(money);
            seen += count(b, 0x2E8B57);
            if (i == 0) y = money.currentTime(1);
        }
        assertTrue("notes fall into view", seen > 0);
        assertNotEquals(y, money.currentTime(1), 0f);

        Activity e = window();
        EmojiView emoji = place(e, new EmojiView(e));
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
        for (int id : new int[]{R.id.topimg, R.id.bigimg, R.id.reteimg, R.id.installimg}) {
            a.findViewById(id).performClick();
            Intent market = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=image.download.repost.imagedownloaderforinstagram",
                    market.getDataString());
        }
        a.findViewById(R.id.closeimg).performClick();
        assertTrue(a.isFinishing());
    }
}
