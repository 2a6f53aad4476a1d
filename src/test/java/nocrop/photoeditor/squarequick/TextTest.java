/*
 * Drives the square editor's text editor under Robolectric with native graphics, and works it only
 * through its views: the text box, font rows, colour tabs and swatches, Done and Back. Each test
 * starts TemplateSquareActivity on a photo and waits for it to load. It taps confirm, keeps the
 * size view's sticker canvas, then opens the text editor with the Text button. Results are read
 * back from the canvas: the sticker count, the sticker's TextDrawer fields, and exact-colour pixel
 * counts in the sticker and canvas bitmaps. Helpers look each view up again on every call, because
 * the InstaTextView exists only while the editor is open.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import mobi.alriro.lib.instatextview.edit.TextFixedView;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.squarequick.activity.AddFontActivity;
import mobi.alriro.squarequick.activity.TemplateSquareActivity;
import mobi.alriro.squarequick.view.PicViewTouch;
import mobi.alriro.squarequick.view.SizeView;
import mobi.alriro.squarequick.widget.BgListViewBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text editor, opened by the square editor's Text button and used through what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextTest {
    /**
     * Both are opaque ARGB values; pick and count compare whole ints exactly, so a colour must
     * equal a palette swatch exactly or pick fails.
     */
    private static final int RED = 0xffe53935, BLUE = 0xff1e88e5;
    /**
     * Kept so a test can drive the activity's lifecycle itself, as the Back test does with pause,
     * stop and destroy.
     */
    private ActivityController<TemplateSquareActivity> controller;
    private TemplateSquareActivity editor;
    /**
     * Read once in setUp and reused by every test; open checks that it is hidden while the text
     * editor shows.
     */
    private MyStickerCanvasView canvas;

    @Before
    public void setUp() throws Exception {
        // The photo's uri goes in as the Intent data; visible() attaches the window so dispatched
        // touches reach the views.
        controller = Robolectric.buildActivity(TemplateSquareActivity.class,
                new Intent().setData(EditorTest.putPhoto(EditorTest.photo()))).setup().visible();
        editor = controller.get();
        // Waits until the background bar exists and the picture view holds a drawable, so the
        // photo has loaded before the first tap.
        EditorTest.waitFor(() -> find(BgListViewBar.class) != null
                && ((PicViewTouch) editor.findViewById(R.id.pic_view)).getDrawable() != null);
        EditorTest.settle();
        tap(editor.findViewById(R.id.btn_confirm));
        canvas = ((SizeView) editor.findViewById(R.id.size_view)).getSurfaceView();
    }

    @After
    public void tearDown() {
        // FontManager is a process-wide singleton: forget the fonts a test added.
        editor.getSharedPreferences(FontManager.addname, Context.MODE_PRIVATE).edit().clear().commit();
        FontManager.resetMangerlist();
    }

    /**
     * Searches from the decor view, so views added over the content are found too; the tests rely
     * on it giving null when no such view exists.
     */
    private <T extends View> T find(Class<T> type) {
        return EditorTest.find(editor.getWindow().getDecorView(), type);
    }

    /**
     * Settling after each touch lets work posted by the tap handlers run before the caller
     * asserts.
     */
    private void tap(View v) throws Exception {
        EditorTest.touch(editor, v);
        EditorTest.settle();
    }

    /**
     * Looked up fresh because the editor is removed on Done or Back; after that this returns null,
     * which several tests assert.
     */
    private InstaTextView itv() {
        return find(InstaTextView.class);
    }

    /** The Text button of the editor's tool bar. */
    private void open() throws Exception {
        tap(editor.findViewById(R.id.btn_adjust_text));
        assertNotNull(itv());
        assertEquals(View.INVISIBLE, canvas.getVisibility());
    }

    private TextFixedView box() {
        return (TextFixedView) itv().findViewById(R.id.text_edit);
    }

    private ListView fonts() {
        return (ListView) itv().findViewById(R.id.font_list);
    }

    /** The shown row of the font list at pos, scrolled to as a finger would. */
    private View fontRow(int pos) throws Exception {
        fonts().setSelection(pos);
        EditorTest.settle();
        // getChildAt counts only the shown rows, so the first visible position is subtracted: with
        // rows 10 to 16 shown, pos 12 is child 2.
        return fonts().getChildAt(pos - fonts().getFirstVisiblePosition());
    }

    private void click(int id) throws Exception {
        tap(itv().findViewById(id));
    }

    /** The colour panel under tab 0 (text), 1 (background) or 2 (outline), opened. */
    private ViewGroup colorPanel(int tab) throws Exception {
        click(R.id.text_color_tab);
        // The colour tab must be opened before its sub-tab; the panel's index in menuparent equals
        // the tab number, so tab 1 picks tvb and child 1.
        click(new int[]{R.id.tvt, R.id.tvb, R.id.tvo}[tab]);
        return (ViewGroup) ((ViewGroup) itv().findViewById(R.id.menuparent)).getChildAt(tab);
    }

    /** Taps the swatch of that colour in a colour panel. */
    private void pick(ViewGroup panel, int color) throws Exception {
        // Only the first row of the panel's first child is searched; a colour that sits anywhere
        // else ends in the AssertionError.
        ViewGroup row = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View swatch = row.getChildAt(i);
            // Every swatch is taken to have a ColorDrawable background; any other kind ends in a
            // ClassCastException.
            if (((ColorDrawable) swatch.getBackground()).getColor() == color) {
                tap(swatch);
                return;
            }
        }
        // For RED the message reads "no swatch ffe53935".
        throw new AssertionError("no swatch " + Integer.toHexString(color));
    }

    private SmallTextSticker onlySticker() {
        // Fails unless exactly one sticker is on the canvas, so each test's result is unambiguous.
        assertEquals(1, canvas.getStickersCount());
        return (SmallTextSticker) canvas.getStickers().get(0).getSticker();
    }

    /** Two quick taps on the middle of the only sticker, which open it for editing. */
    private void doubleTap() throws Exception {
        // The centre is in canvas coordinates; adding the canvas's window position gives the point
        // to dispatch through the decor view.
        float[] c = canvas.getStickers().get(0).getCenter();
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        View window = editor.getWindow().getDecorView();
        // Two down/up pairs, sent with no delay between them, make the double tap.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + c[0], at[1] + c[1], 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + c[0], at[1] + c[1], 0));
        }
        EditorTest.settle();
    }

    /**
     * Counts only exact ARGB matches, so anti-aliased edge pixels are missed and the thresholds
     * are loose lower bounds.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void addTextWithFontAndColourPutsAStickerOnTheCanvas() throws Exception {
        open();
        // Setting the text directly skips the soft keyboard.
        box().setText("Hello");
        // Row 2 is the first bundled font.
        tap(fontRow(2).findViewById(R.id.relative_img));
        pick(colorPanel(0), RED);
        click(R.id.text_done);

        SmallTextSticker sticker = onlySticker();
        TextDrawer td = sticker.getTextDrawer();
        assertEquals("Hello", td.getText());
        // Row 2 gives index 2 because the font rows and getTfList share one index.
        assertEquals(2, td.getTypefaceIndex());
        assertSame(InstaTextView.getTfList().get(2), td.getTypeface());
        assertEquals(RED, td.getTextColor());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertNull(itv());
        assertTrue(count(sticker.getBitmap(), RED) > 50);
        // Red must reach both the sticker's own bitmap and the canvas's composed result.
        assertTrue(count(canvas.getResultBitmap(), RED) > 50);
    }

    @Test
    public void emptyTextAddsNoSticker() throws Exception {
        open();
        // Text made only of spaces counts as empty.
        box().setText("  ");
        click(R.id.text_done);
        assertEquals(0, canvas.getStickersCount());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertNull(itv());
    }

    @Test
    public void doubleTapOnATextEditsIt() throws Exception {
        open();
        box().setText("Hi");
        click(R.id.text_done);
        final SmallTextSticker sticker = onlySticker();
        // Width before the edit, to show the longer text widens the sticker.
        int width = sticker.getWidth();

        doubleTap();
        assertEquals("Hi", box().getText().toString());
        box().setText("Hello there");
        click(R.id.text_done);

        assertSame(sticker, onlySticker());
        assertEquals("Hello there", sticker.getTextDrawer().getText());
        assertTrue(sticker.getWidth() > width);
        // The canvas's record of the sticker must follow the new width exactly (delta 0).
        assertEquals(sticker.getWidth(), canvas.getStickers().get(0).width, 0);

        // A box emptied while editing keeps the sticker's text.
        doubleTap();
        box().setText("");
        click(R.id.text_done);
        // The sticker object and its text survive the emptied edit unchanged.
        assertEquals("Hello there", sticker.getTextDrawer().getText());
    }

    @Test
    public void fontListOffersDownloadsOnlyForOnlineFonts() throws Exception {
        open();
        // One row per FontManager entry, so a row position is also a font index, which the PUSAB
        // search below relies on.
        assertEquals(FontManager.getInstance().getCount(), fonts().getAdapter().getCount());
        // "Default" is a preview row; a bundled font has its typeface; an online one ("PUSAB") has not.
        assertEquals(View.VISIBLE, fontRow(1).findViewById(R.id.font_name2).getVisibility());
        assertEquals(View.GONE, fontRow(2).findViewById(R.id.down_font).getVisibility());
        int pusab = 0;
        // Walks the fonts by name; the index found is both the font index and its row.
        while (!FontManager.getInstance().getRes(pusab).getName().equals("PUSAB")) {
            pusab++;
        }
        // A null typeface marks an online font that has not been downloaded.
        assertNull(InstaTextView.getTfList().get(pusab));
        tap(fontRow(pusab).findViewById(R.id.down_font));
        // The test has no network, so the download is refused with this toast.
        assertEquals(editor.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourTabsSetBackgroundWithAlphaAndOutline() throws Exception {
        open();
        box().setText("Hello");
        // Kept so its alpha bar can be moved after Done.
        ViewGroup bg = colorPanel(1);
        pick(bg, BLUE);
        pick(colorPanel(2), Color.BLACK);
        TextDrawer td = box().getTextDrawer();
        assertNotNull(td.getBgImage());
        assertEquals(Color.BLACK, td.getOutlineColor());
        click(R.id.text_done);

        Bitmap b = onlySticker().getBitmap();
        int blue = count(b, BLUE);
        // At 1000 by 300 pixels, for instance, more than 100000 must be exactly blue.
        assertTrue(blue > b.getWidth() * b.getHeight() / 3);
        assertTrue(count(b, Color.BLACK) > 20);

        // The background's alpha follows the background panel's bar.
        ((SeekBar) bg.getChildAt(1)).setProgress(0);
        assertEquals(0, td.getBgAlpha());
        // The bitmap is rebuilt before counting so it shows the new alpha.
        onlySticker().updateBitmap();
        assertEquals(0, count(onlySticker().getBitmap(), BLUE));
    }

    @Test
    public void addFontRowAddsAFontFromStorageToTheOpenList() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Fonts");
        dir.mkdirs();
        File ttf = new File(dir, "MyFont.ttf");
        // An OTF copied under a .ttf name into external storage's Fonts folder.
        try (InputStream in = editor.getAssets().open("font/Gotham-Book.otf");
             FileOutputStream out = new FileOutputStream(ttf)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // A file that is not a font; the list below must skip it and hold one item.
        new File(dir, "notes.txt").createNewFile();
        open();
        int before = FontManager.getInstance().getCount();
        tap(fontRow(0).findViewById(R.id.addll));
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AddFontActivity.class.getName(), ask.intent.getComponent().getClassName());

        ActivityController<AddFontActivity> c = Robolectric.buildActivity(AddFontActivity.class, ask.intent).setup().visible();
        RecyclerView rec = (RecyclerView) c.get().findViewById(R.id.myrec);
        // Up to 200 tries of 50 ms, about 10 seconds, for the file scan to fill the list.
        for (int i = 0; i < 200 && (rec.getAdapter() == null || rec.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Shows notes.txt was skipped.
        assertEquals(1, rec.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        EditorTest.touch(c.get(), rec.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        EditorTest.touch(c.get(), c.get().findViewById(R.id.btn_addok));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertTrue(c.get().isFinishing());
        Intent result = shadowOf(c.get()).getResultIntent();
        // "num" counts the fonts added.
        assertEquals(1, result.getIntExtra("num", 0));
        assertEquals(before + 1, FontManager.getInstance().getCount());
        // The new font is put at index 2, after the add row and the Default row.
        assertEquals(ttf.getAbsolutePath(), FontManager.getInstance().getRes(2).getFontFileName());
        Typeface added = InstaTextView.getTfList().get(2);
        assertNotNull(added);

        // The open text editor shows the new font as a preview row.
        shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_OK, result);
        EditorTest.settle();
        assertEquals(before + 1, fonts().getAdapter().getCount());
        TextView preview = (TextView) fontRow(2).findViewById(R.id.font_name2);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertSame(added, preview.getTypeface());
    }

    @Test
    public void backClosesTheTextEditorAndClosingTheScreenReleasesIt() throws Exception {
        open();
        box().setText("Hello");
        // Back needs both key events: down, then up.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        EditorTest.settle();
        assertEquals(0, canvas.getStickersCount());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertNull(itv());

        open();
        InstaTextView itv = itv();
        controller.pause().stop().destroy();
        // Destroying the activity leaves the text editor with no children.
        assertEquals(0, itv.getChildCount());
    }

    @Test
    public void addFontScreenWithNoFontFileClosesItsBusyDialog() throws Exception {
        open();
        tap(fontRow(0).findViewById(R.id.addll));
        Intent ask = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Here no Fonts folder is created, so the scan finds nothing.
        Robolectric.buildActivity(AddFontActivity.class, ask).setup().visible();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Three seconds of main-looper time let the busy dialog close.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
