package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.MoveStickerStateCallback;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.squarequick.widget.ImageSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {

    /** Records the canvas's callbacks; deletes and copies the way SizeView does. */
    static class Host implements MoveStickerStateCallback, StickerCopyCallBack {
        final List<String> calls = new ArrayList<>();
        MyStickerCanvasView canvas;

        public void editButtonClicked(Sticker s) {
            calls.add("delete");
            canvas.removeCurSelectedSticker();
        }
        public void stickerSelected(Sticker s) { calls.add("selected"); canvas.selected(); }
        public void noStickerSelected() { calls.add("none"); canvas.cancelSelected(); }
        public void onDoubleClicked(Sticker s) { calls.add("double"); }
        public void onImageDown(Sticker s) { calls.add("down"); }
        public void onMoveSticker() { calls.add("move"); }
        public void bringToFront(StickerRenderable s) { calls.add("front"); }
        public void onStickerUpTouch(Sticker s) { }
        public void onChoosesel(Sticker s) { }
        public void onlongtouch(Sticker s) { }
        public void copySticker() { calls.add("copy"); }
        public void mirror(Sticker s) { }
    }

    private static MyStickerCanvasView canvas(Host host) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyStickerCanvasView view = new MyStickerCanvasView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 720);
        view.startRender();
        view.setStickerCallBack(host);
        host.canvas = view;
        return view;
    }

    /** Adds a red square sticker of the given size with its top-left corner at (x, y). */
    private static ImageSticker add(MyStickerCanvasView view, int size, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ImageSticker sticker = new ImageSticker(view.getWidth());
        sticker.setBitmap(bitmap);
        Matrix pan = new Matrix();
        pan.postTranslate(x, y);
        view.addSticker(sticker, new Matrix(), pan, new Matrix());
        view.onShow();
        return sticker;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void canvasAddsMovesDrawsAndDeletesASticker() {
        Host host = new Host();
        MyStickerCanvasView view = canvas(host);
        add(view, 100, 100, 100);
        assertEquals(1, view.getStickersCount());

        drag(view, 150, 150, 450, 350);
        assertTrue(host.calls.contains("move"));
        Bitmap result = view.getResultBitmap();
        assertEquals(720, result.getWidth());
        assertEquals(Color.RED, result.getPixel(450, 350));
        assertEquals(Color.TRANSPARENT, result.getPixel(150, 150));

        // The delete button sits on the top-left corner of the moved sticker.
        touch(view, MotionEvent.ACTION_DOWN, 400, 300);
        touch(view, MotionEvent.ACTION_UP, 400, 300);
        assertTrue(host.calls.contains("delete"));
        assertEquals(0, view.getStickersCount());
    }
}
