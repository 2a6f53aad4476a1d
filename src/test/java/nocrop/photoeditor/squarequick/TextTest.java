package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.alriro.lib.instatextview.color.BcColorView;
import mobi.alriro.lib.instatextview.color.ChooseColor;
import mobi.alriro.lib.instatextview.color.SetColorView;
import mobi.alriro.lib.instatextview.edit.FontAdapter;
import mobi.alriro.lib.instatextview.edit.TextFixedView;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.instatextview.textview.EditColorView;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.instatextview.textview.SettingView;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.squarequick.activity.AddFontActivity;
import mobi.alriro.squarequick.application.SquareQuickApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text editor, joined to a sticker canvas the way TemplateSquareActivity joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextTest {
    private static final int RED = 0xffe53935, BLUE = 0xff1e88e5;
    private Activity activity;
    private FrameLayout rootLayout;
    private MyStickerCanvasView canvas;
    private InstaTextView itv;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        rootLayout = new FrameLayout(activity);
        canvas = new MyStickerCanvasView(activity);
        canvas.startRender();
        rootLayout.addView(canvas);
        activity.setContentView(rootLayout);
        idle();
    }

    @After
    public void tearDown() {
        // FontManager is a process-wide singleton: forget the fonts a test added.
        activity.getSharedPreferences(FontManager.addname, Context.MODE_PRIVATE).edit().clear().commit();
        FontManager.resetMangerlist();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As TemplateSquareActivity.clickWatermark / editTextSticker: labels, overlay, hidden canvas. */
    private InstaTextView open(TextDrawer edit) {
        SettingView.text_text_shadow = activity.getString(R.string.text_text_shadow);
        EditColorView.text_text_color = activity.getString(R.string.text_text_color);
        TextFixedView.dpsize = SquareQuickApplication.dpsize * 20;
        TextFixedView.copy = activity.getString(R.string.text_copy);
        SetColorView.tt = activity.getString(R.string.bottom_10font);
        SetColorView.tb = activity.getString(R.string.bottom_4background);
        SetColorView.to = activity.getString(R.string.text_outline);
        BcColorView.fillet = activity.getString(R.string.text_FILLET);
        FontManager.addt = activity.getString(R.string.text_addfont);
        SetColorView.setChooseColor(new ChooseColor() {
            @Override
            public void choosecolor(int color) {
                calls.add("color " + Integer.toHexString(color));
            }
        });
        itv = new InstaTextView(activity.getApplicationContext());
        itv.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            @Override
            public void findshEditing() {
                rootLayout.removeView(itv);
                calls.add("finished");
            }

            @Override
            public void addfont() {
                calls.add("addfont");
            }

            @Override
            public void startEditing() {
            }
        });
        rootLayout.addView(itv);
        if (edit == null) {
            itv.addText();
        } else {
            itv.editText(edit);
        }
        itv.getShowTextView().setStickerCanvasView(canvas);
        canvas.setVisibility(View.INVISIBLE);
        itv.setOnFinishListener(new InstaTextView.OnFinishListener() {
            @Override
            public void onFinish(TextDrawer textDrawer, boolean isNullText) {
                calls.add("onFinish " + textDrawer.getText() + " " + isNullText);
            }
        });
        idle();
        return itv;
    }

    private TextFixedView box() {
        return (TextFixedView) itv.findViewById(R.id.text_edit);
    }

    private ListView fonts() {
        return (ListView) itv.findViewById(R.id.font_list);
    }

    private void click(int id) {
        itv.findViewById(id).performClick();
        idle();
    }

    /** The colour panel under tab 0 (text), 1 (background) or 2 (outline), opened. */
    private ViewGroup colorPanel(int tab) {
        click(R.id.text_color_tab);
        click(new int[]{R.id.tvt, R.id.tvb, R.id.tvo}[tab]);
        return (ViewGroup) ((ViewGroup) itv.findViewById(R.id.menuparent)).getChildAt(tab);
    }

    /** Taps the swatch of that colour in a colour panel. */
    private static void pick(ViewGroup panel, int color) {
        ViewGroup row = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View swatch = row.getChildAt(i);
            if (((android.graphics.drawable.ColorDrawable) swatch.getBackground()).getColor() == color) {
                swatch.performClick();
                return;
            }
        }
        throw new AssertionError("no swatch " + Integer.toHexString(color));
    }

    private SmallTextSticker onlySticker() {
        assertEquals(1, canvas.getStickersCount());
        return (SmallTextSticker) canvas.getStickers().get(0).getSticker();
    }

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
    public void addTextWithFontAndColourPutsAStickerOnTheCanvas() {
        open(null);
        assertEquals(View.INVISIBLE, canvas.getVisibility());
        box().setText("Hello");
        // Row 2 is the first bundled font.
        View row = fonts().getAdapter().getView(2, null, fonts());
        row.findViewById(R.id.relative_img).performClick();
        pick(colorPanel(0), RED);
        click(R.id.text_done);

        SmallTextSticker sticker = onlySticker();
        TextDrawer td = sticker.getTextDrawer();
        assertEquals("Hello", td.getText());
        assertEquals(2, td.getTypefaceIndex());
        assertSame(InstaTextView.getTfList().get(2), td.getTypeface());
        assertEquals(RED, td.getTextColor());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertNull(itv.getParent());
        assertEquals("[color ffe53935, onFinish Hello false, finished]", calls.toString());
        assertTrue(count(sticker.getBitmap(), RED) > 50);
        assertTrue(count(canvas.getResultBitmap(), RED) > 50);
    }

    @Test
    public void emptyTextAddsNoSticker() {
        open(null);
        box().setText("  ");
        click(R.id.text_done);
        assertEquals(0, canvas.getStickersCount());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertEquals("[onFinish    true, finished]", calls.toString());
    }

    @Test
    public void editingAStickerChangesIt() {
        open(null);
        box().setText("Hi");
        click(R.id.text_done);
        final SmallTextSticker sticker = onlySticker();
        int width = sticker.getWidth();
        calls.clear();

        // As TemplateSquareActivity.editTextSticker; findshEditing then runs SizeView.updateWatermarkSticker.
        open(sticker.getTextDrawer());
        assertEquals("Hi", box().getText().toString());
        box().setText("Hello there");
        click(R.id.text_done);
        sticker.updateBitmap();
        canvas.replaceCurrentStickerSize(sticker.getWidth(), sticker.getHeight());

        assertSame(sticker, onlySticker());
        assertEquals("Hello there", sticker.getTextDrawer().getText());
        assertTrue(sticker.getWidth() > width);
        assertEquals(sticker.getWidth(), canvas.getStickers().get(0).width, 0);

        // A box emptied while editing keeps the sticker's text.
        open(sticker.getTextDrawer());
        box().setText("");
        click(R.id.text_done);
        assertEquals("Hello there", sticker.getTextDrawer().getText());
    }

    @Test
    public void fontListAddsFontsAndOffersDownloadsOnlyOnline() {
        open(null);
        ListAdapter adapter = fonts().getAdapter();
        assertEquals(FontManager.getInstance().getCount(), adapter.getCount());
        adapter.getView(0, null, fonts()).findViewById(R.id.addll).performClick();
        assertEquals("[addfont]", calls.toString());

        // "Default" is a preview row; a bundled font has its typeface; an online one ("PUSAB") has not.
        assertEquals(View.VISIBLE, adapter.getView(1, null, fonts()).findViewById(R.id.font_name2).getVisibility());
        assertEquals(View.GONE, adapter.getView(2, null, fonts()).findViewById(R.id.down_font).getVisibility());
        int pusab = 0;
        while (!FontManager.getInstance().getRes(pusab).getName().equals("PUSAB")) {
            pusab++;
        }
        assertNull(InstaTextView.getTfList().get(pusab));
        View down = adapter.getView(pusab, null, fonts()).findViewById(R.id.down_font);
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        idle();
        assertEquals(activity.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourTabsSetBackgroundWithAlphaAndOutline() {
        open(null);
        box().setText("Hello");
        ViewGroup bg = colorPanel(1);
        pick(bg, BLUE);
        pick(colorPanel(2), Color.BLACK);
        TextDrawer td = box().getTextDrawer();
        assertNotNull(td.getBgImage());
        assertEquals(Color.BLACK, td.getOutlineColor());
        click(R.id.text_done);

        Bitmap b = onlySticker().getBitmap();
        int blue = count(b, BLUE);
        assertTrue(blue > b.getWidth() * b.getHeight() / 3);
        assertTrue(count(b, Color.BLACK) > 20);

        // The background's alpha follows the background panel's bar.
        ((SeekBar) bg.getChildAt(1)).setProgress(0);
        assertEquals(0, td.getBgAlpha());
        onlySticker().updateBitmap();
        assertEquals(0, count(onlySticker().getBitmap(), BLUE));
    }

    @Test
    public void addFontActivityAddsAFontFromStorage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Fonts");
        dir.mkdirs();
        File ttf = new File(dir, "MyFont.ttf");
        try (InputStream in = activity.getAssets().open("font/Gotham-Book.otf");
             FileOutputStream out = new FileOutputStream(ttf)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        new File(dir, "notes.txt").createNewFile();
        open(null);
        int before = FontManager.getInstance().getCount();

        org.robolectric.android.controller.ActivityController<AddFontActivity> c =
                Robolectric.buildActivity(AddFontActivity.class).setup().visible();
        RecyclerView rec = (RecyclerView) c.get().findViewById(R.id.myrec);
        for (int i = 0; i < 200 && (rec.getAdapter() == null || rec.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, rec.getAdapter().getItemCount());
        idle();
        rec.getChildAt(0).performClick();
        c.get().findViewById(R.id.btn_addok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertTrue(c.get().isFinishing());
        Intent result = shadowOf(c.get()).getResultIntent();
        assertEquals(1, result.getIntExtra("num", 0));
        assertEquals(before + 1, FontManager.getInstance().getCount());
        assertEquals(ttf.getAbsolutePath(), FontManager.getInstance().getRes(2).getFontFileName());
        Typeface added = InstaTextView.getTfList().get(2);
        assertNotNull(added);

        // The editor that asked for the fonts shows the new one as a preview row.
        itv.fontreset(result.getIntExtra("num", 0));
        assertEquals(before + 1, fonts().getAdapter().getCount());
        android.widget.TextView preview = (android.widget.TextView) fonts().getAdapter()
                .getView(2, null, fonts()).findViewById(R.id.font_name2);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertSame(added, preview.getTypeface());
    }

    @Test
    public void backClosesTheEditorAndDisposeReleasesIt() {
        open(null);
        box().setText("Hello");
        assertTrue(itv.backKey());
        assertEquals(0, canvas.getStickersCount());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertEquals("[finished]", calls.toString());
        assertFalse(itv.backKey());

        open(null);
        itv.dispose();
        assertEquals(0, itv.getChildCount());
        assertFalse(itv.backKey());
    }
}
