/*
 * Covers the sticker canvas's touch handling and the sticker and brush pickers under Robolectric.
 * Canvas tests build a 720x720 `MyStickerCanvasView_Framer`, wire a recording `Host` as its
 * callback, add red square stickers and send synthetic touches. Pixels of `getResultBitmap` then
 * show where each sticker ended up. Picker tests open StickerForNew or StickerForBrush, turn the
 * ViewPager to a group and click grid cells. They then check the static hand-off in StickerSwap
 * and StickerForNew.nameList, the lock views and the intents started for buying, rewards, picking
 * from the gallery and the cutout.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.MoveStickerStateCallback;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.newsticker.activity.CutoutActivity;
import mobi.alriro.newsticker.activity.RewardedActivity;
import mobi.alriro.newsticker.activity.StickerForBrush;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.setorder.OrderList;
import mobi.alriro.newsticker.type.BrushTypeEnum;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;
import mobi.alriro.squarequick.widget.ImageSticker;
import mobi.alriro.squarequick.widget.MyStickerCanvasView_Framer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {

    /** Records the canvas's callbacks; deletes and copies the way SizeView does. */
    static class Host implements MoveStickerStateCallback, StickerCopyCallBack {
        /**
         * Callback names in the order they arrive. Tests only check whether a name is present.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Must be set before any touch, because the delete and selection callbacks call back into
         * the canvas.
         */
        MyStickerCanvasView canvas;

        /**
         * The canvas reports its delete corner through this callback, so the test host removes the
         * selected sticker here.
         */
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
        /**
         * Only recorded and adds no sticker, so the sticker count stays the same after a copy tap.
         */
        public void copySticker() { calls.add("copy"); }
        public void mirror(Sticker s) { }
    }

    /**
     * Exact 720x720 measure and layout make touch coordinates equal to result-bitmap pixels. The
     * callback is wired after rendering starts and the host gets the canvas before any event.
     */
    private static MyStickerCanvasView canvas(Host host) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyStickerCanvasView view = new MyStickerCanvasView_Framer(activity);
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
        // The sticker is given the canvas width.
        ImageSticker sticker = new ImageSticker(view.getWidth());
        sticker.setBitmap(bitmap);
        Matrix pan = new Matrix();
        pan.postTranslate(x, y);
        // Only the pan matrix moves the sticker, to (x, y). The other two matrices are identity.
        view.addSticker(sticker, new Matrix(), pan, new Matrix());
        view.onShow();
        return sticker;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time. It is recycled once
        // dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * One move at the midpoint and one at the end, so the canvas sees a real drag before the up.
     */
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

        // The 100px sticker at (100,100) covers 100–200. Dragging from its centre by (300,200)
        // moves it to cover 400–500 by 300–400, so (450,350) is red and (150,150) is empty.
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

    @Test
    public void scaleButtonScalesAboutTheCentreAndCopyAndEmptyTapsReachTheHost() {
        Host host = new Host();
        MyStickerCanvasView view = canvas(host);
        add(view, 100, 100, 100);
        // Dragging the bottom-right button twice as far from the centre doubles the sticker.
        drag(view, 200, 200, 250, 250);
        Bitmap result = view.getResultBitmap();
        assertEquals(Color.RED, result.getPixel(60, 60));
        assertEquals(Color.RED, result.getPixel(240, 240));
        assertEquals(Color.TRANSPARENT, result.getPixel(260, 150));

        // (250,50) is the top-right corner of the scaled sticker, where the copy button sits.
        touch(view, MotionEvent.ACTION_DOWN, 250, 50);
        touch(view, MotionEvent.ACTION_UP, 250, 50);
        assertTrue(host.calls.contains("copy"));
        // A tap on empty canvas clears the selection and reaches the host as "none".
        touch(view, MotionEvent.ACTION_DOWN, 600, 600);
        assertTrue(host.calls.contains("none"));
        assertEquals(1, view.getStickersCount());
    }

    /** Opens the picker as the editor does and turns to the page of the given group. */
    private static StickerForNew picker(StickerTypeEnum group) {
        return pickerController(group).get();
    }

    private static ActivityController<StickerForNew> pickerController(StickerTypeEnum group) {
        // A static flag, set before every build so the tests do not depend on the order they run
        // in.
        StickerForNew.isshowad = true;
        ActivityController<StickerForNew> c = Robolectric.buildActivity(StickerForNew.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerForNew.class)).setup().visible();
        ((ViewPager) c.get().findViewById(R.id.mypager)).setCurrentItem(group.ordinal(), false);
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** The page shown. */
    private static View page(android.support.v4.app.FragmentActivity picker) {
        // The pager marks only its current page with a user-visible hint, and that fragment must
        // also have a view.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static View cell(View page, int position) {
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.sticker_grid);
        // Throws if the grid has not yet laid out the cell at that position.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_icon);
    }

    @Test
    public void pickingTwoStickersHandsBothToTheEditorAndCloses() {
        StickerForNew picker = picker(StickerTypeEnum.EMOJI);
        View page = page(picker);
        assertEquals(View.GONE, page.findViewById(R.id.sticker_ok).getVisibility());
        // Cell 1 is clicked twice, which toggles it off again. Only cells 0 and 2 stay picked, and
        // their asset names are numbered from 1.
        cell(page, 0).performClick();
        cell(page, 2).performClick();
        cell(page, 1).performClick();
        cell(page, 1).performClick();
        page.findViewById(R.id.sticker_ok).performClick();

        assertEquals(java.util.Arrays.asList("stickers/emoji_1.png", "stickers/emoji_3.png"), StickerSwap.stringList);
        assertTrue(StickerSwap.resMap.get("stickers/emoji_3.png").getLocalImageBitmap() != null);
        assertTrue(picker.isFinishing());
        // Confirming hands the picks to StickerSwap and empties the picker's own list.
        assertTrue(StickerForNew.nameList.isEmpty());
    }

    @Test
    public void lockedGroupStaysLockedWithoutPurchaseOrReward() throws Exception {
        ActivityController<StickerForNew> c = pickerController(StickerTypeEnum.LOVE);
        StickerForNew picker = c.get();
        View lock = page(picker).findViewById(R.id.sticker_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        page(picker).findViewById(R.id.lock_buy).performClick();
        assertEquals(picker.getString(R.string.forgoogleerrortoast), ShadowToast.getTextOfLatestToast());
        // An intent without a "type" extra leaves the lock in place.
        c.newIntent(new Intent());
        assertEquals(View.VISIBLE, lock.getVisibility());
        // A reward comes back as a "type" extra; a purchase is remembered for the next opening.
        c.newIntent(new Intent().putExtra("type", "LOVE"));
        assertEquals(View.GONE, lock.getVisibility());
        assertTrue(StickerBuyHelp.ishidead(java.util.Collections.singletonList(
                new Purchase("{\"productId\":\"" + StickerBuyHelp.StickerBuykey + "\"}")), picker));
        assertEquals(View.GONE, page(picker(StickerTypeEnum.LOVE)).findViewById(R.id.sticker_lock).getVisibility());
    }

    @Test
    public void historyListsTheLastStickersFirstAndFotoShowsTheDate() {
        StickerForNew first = picker(StickerTypeEnum.FOTO);
        ImageViewBitmap date = new ImageViewBitmap(cell(page(first), 0));
        // Compared by identity: the first FOTO cell shows the shared `DateBitmap` itself.
        assertTrue(date.get() == StickerForNew.DateBitmap);
        StickerHistory history = StickerHistory.getInstance(first);
        for (int i = 1; i <= 4; i++) {
            StickerRes res = new StickerRes();
            // `i % 3 + 1` gives 2, 3, 1, 2. The repeated emoji_2 is not added twice but moves to
            // the front, so the list reads emoji_2, emoji_1, emoji_3.
            res.setName("stickers/emoji_" + (i % 3 + 1) + ".png");
            res.setImageFileName(res.getName());
            history.addSticker(res);
        }
        List<StickerRes> list = history.getList();
        assertEquals(3, list.size());
        assertEquals("stickers/emoji_2.png", list.get(0).getName());
        assertEquals("stickers/emoji_1.png", list.get(1).getName());
        RecyclerView grid = (RecyclerView) page(picker(StickerTypeEnum.HISTORY)).findViewById(R.id.sticker_grid);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    /** Turns the brush picker to the given page and returns it. */
    private static View brushPage(StickerForBrush picker, int group) {
        ((ViewPager) picker.findViewById(R.id.mypager)).setCurrentItem(group, false);
        ShadowLooper.idleMainLooper();
        return page(picker);
    }

    @Test
    public void brushPickerShowsTheGuideOnceHandsPicksOnAndSendsAGalleryPictureToTheCutout() {
        ActivityController<StickerForBrush> c = Robolectric.buildActivity(StickerForBrush.class).setup().visible();
        StickerForBrush picker = c.get();
        // The first-run guide appears after a delay, so 500 ms of looper time passes before it is
        // looked up.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());
        // Dismissing the guide stores this flag as false, so the second picker below opens without
        // it.
        assertFalse(picker.getSharedPreferences(OrderList.ListOrder, 0).getBoolean("firstinstsicker", true));

        View page = brushPage(picker, 0);
        cell(page, 0).performClick();
        cell(page, 2).performClick();
        page.findViewById(R.id.sticker_ok).performClick();
        // Cells 0 and 2 of the first brush group map to tatoo_1 and tatoo_3.
        assertEquals(java.util.Arrays.asList("brush/tatoo_1.png", "brush/tatoo_3.png"), StickerSwap.stringList);
        assertTrue(picker.isFinishing());
        assertTrue(StickerForNew.nameList.isEmpty());

        StickerForBrush second = Robolectric.buildActivity(StickerForBrush.class).setup().visible().get();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        brushPage(second, 0).findViewById(R.id.sticker_pick).performClick();
        Intent pick = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result's uri is forwarded as a string "uri" extra to CutoutActivity.
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent cutout = shadowOf(second).getNextStartedActivity();
        assertEquals(CutoutActivity.class.getName(), cutout.getComponent().getClassName());
        assertEquals("content://media/1", cutout.getStringExtra("uri"));
        assertFalse(second.isFinishing());
        // Only a cutout result with code 4098 finishes the picker. Before it, the picker stays
        // open.
        shadowOf(second).receiveResult(cutout, 4098, null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void rewardedVideoWithoutAnAdEndsWithoutUnlocking() {
        StickerForBrush picker = Robolectric.buildActivity(StickerForBrush.class).setup().visible().get();
        // Pages of the brush picker follow the BrushTypeEnum ordinal order.
        View page = brushPage(picker, BrushTypeEnum.ANIMALFACE.ordinal());
        View lock = page.findViewById(R.id.sticker_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        page.findViewById(R.id.lock_video).performClick();
        Intent video = shadowOf(picker).getNextStartedActivity();
        // The group is passed to the rewarded screen by its enum name.
        assertEquals("ANIMALFACE", video.getStringExtra(RewardedActivity.brush_stickerkey));

        RewardedActivity rewarded = Robolectric.buildActivity(RewardedActivity.class, video).setup().get();
        ShadowLooper.idleMainLooper();
        // With no ad to show, the rewarded screen finishes with the network toast and starts
        // nothing, so the group stays locked.
        assertTrue(rewarded.isFinishing());
        assertEquals(rewarded.getString(R.string.checknet), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(rewarded).getNextStartedActivity());
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    static class ImageViewBitmap {
        final View view;
        ImageViewBitmap(View view) { this.view = view; }
        /**
         * Throws ClassCastException unless the view is an ImageView showing a BitmapDrawable.
         */
        Bitmap get() {
            return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
        }
    }
}
