/*
 * Runs a full-screen text editor over the sticker canvas. addText or editText loads a TextDrawer
 * into the TextFixedView, links the colour panels and the font list to it and shows the keyboard.
 * Done and cancel both go through finishEditing, which restores an emptied edit's old text, hides
 * the keyboard, adds a sticker only for a new non-blank text on Done, and shows the canvas.
 * FinishEditTextCall hears start, end and add-font events; OnFinishListener hears only Done.
 * tfList is static and shared by every instance.
 */
package mobi.alriro.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.instatextview.R;
import mobi.alriro.lib.instatextview.color.SetColorView;
import mobi.alriro.lib.instatextview.edit.FontAdapter;
import mobi.alriro.lib.instatextview.edit.TextFixedView;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;

/**
 * The text-sticker overlay: a full-screen editor with a text box, the font list and the colour
 * panels. Done puts a new text as a sticker on the sticker canvas, or leaves an edited sticker's
 * drawer changed for its host to redraw, and shows the canvas again. Its typefaces, one per
 * FontManager index, are shared by all of them.
 */
public class InstaTextView extends FrameLayout {

    /**
     * Static, so a list set through setTfList is seen by all instances and outlives them;
     * setTfList replaces the reference rather than the contents.
     */
    private static List<Typeface> tfList = new ArrayList<Typeface>();

    private FinishEditTextCall finishEditTextCall;
    private OnFinishListener onFinishListener;
    private MyStickerCanvasView canvasView;
    private TextFixedView editView;
    private FontAdapter fontAdapter;
    private SetColorView setColorView;
    private ListView fontList;
    /**
     * The drawer being edited; a sticker made from it by addSticker holds the same object.
     */
    private TextDrawer textDrawer;
    /** The text of the sticker being edited, kept for when its box is emptied; null for a new text. */
    private String oldText;
    /**
     * True from open until finishEditing or dispose; backKey uses it to tell whether the editor is
     * open.
     */
    private boolean editing;

    public InstaTextView(Context context) {
        super(context);
        init();
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    private void init() {
        // Inflates with attachToRoot true, so the views found below are children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.insta_text_view, this, true);
        editView = (TextFixedView) findViewById(R.id.text_edit);
        setColorView = (SetColorView) findViewById(R.id.set_color_view);
        fontList = (ListView) findViewById(R.id.font_list);
        fontAdapter = new FontAdapter(getContext());
        fontAdapter.setEditText(editView);
        // Add-font taps go to the host through FinishEditTextCall and do nothing when no host is
        // set.
        fontAdapter.setAddFontClick(new FontAdapter.AddFontClick() {
            @Override
            public void addfont() {
                if (finishEditTextCall != null) {
                    finishEditTextCall.addfont();
                }
            }
        });
        fontList.setAdapter(fontAdapter);
        findViewById(R.id.text_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done passes true; only then can a sticker be added and OnFinishListener be told.
                finishEditing(true);
            }
        });
        findViewById(R.id.text_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel takes the same path as the back key, and its boolean result is ignored.
                backKey();
            }
        });
        findViewById(R.id.text_font_tab).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font tab and the colour tab each show one of the two panels and hide the
                // other.
                fontList.setVisibility(VISIBLE);
                setColorView.setVisibility(GONE);
            }
        });
        findViewById(R.id.text_color_tab).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontList.setVisibility(GONE);
                setColorView.setVisibility(VISIBLE);
            }
        });
    }

    /** Opens the editor on a new, empty text. */
    public void addText() {
        // A new drawer at TextFixedView.dpsize; the null old text marks it as new, so Done may add
        // a sticker.
        open(new TextDrawer(TextFixedView.dpsize), null);
    }

    /** Opens the editor on the drawer of an existing text sticker. */
    public void editText(TextDrawer textDrawer) {
        // The current text is kept as the old text, so an edit whose box is emptied falls back to
        // it.
        open(textDrawer, textDrawer.getText());
    }

    private void open(TextDrawer drawer, String old) {
        textDrawer = drawer;
        oldText = old;
        editing = true;
        // The drawer goes into the box first, so the box already holds it when the colour panels
        // receive the box.
        editView.setTextDrawer(drawer);
        setColorView.setTextDrawer(editView);
        // Selects the font row matching the drawer's typeface index.
        fontAdapter.setSelection(drawer.getTypefaceIndex());
        editView.requestFocus();
        // Focus is requested first so the keyboard opens for the text box; flag 0 asks for no
        // special behaviour.
        keyboard().showSoftInput(editView, 0);
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Ends editing. Done puts a new, non-empty text on the canvas; an edited sticker whose box was
     * emptied keeps its old text.
     */
    private void finishEditing(boolean done) {
        // The check trims the text, so a text of only spaces counts as empty.
        boolean isNullText = editView.getText().toString().trim().length() == 0;
        if (isNullText && oldText != null) {
            // Only an edited sticker falls back, e.g. editing "Hi" down to "  " restores "Hi"; a
            // new empty text stays empty in its drawer.
            textDrawer.setText(oldText);
        }
        editing = false;
        // The text box's window token is used to hide the keyboard that open showed.
        keyboard().hideSoftInputFromWindow(editView.getWindowToken(), 0);
        if (canvasView != null) {
            // A sticker is added only when Done was pressed on a new, non-blank text; an edited
            // sticker already holds its drawer.
            if (done && !isNullText && oldText == null) {
                addSticker();
            }
            // The canvas is shown again on both Done and cancel.
            canvasView.setVisibility(VISIBLE);
        }
        if (done && onFinishListener != null) {
            // isNullText reports a blank box even when the old text was put back into the drawer.
            onFinishListener.onFinish(textDrawer, isNullText);
        }
        if (finishEditTextCall != null) {
            finishEditTextCall.findshEditing();
        }
    }

    /** A new sticker of the text, in the middle of the canvas. */
    private void addSticker() {
        // The new sticker shares the editor's drawer, and the canvas width is passed to the
        // Sticker constructor.
        SmallTextSticker sticker = new SmallTextSticker(textDrawer, canvasView.getWidth());
        Matrix pan = new Matrix();
        // Centres the sticker, e.g. a 1080x1500 canvas and a 300x100 sticker give a translation of
        // (390, 700).
        pan.postTranslate((canvasView.getWidth() - sticker.getWidth()) / 2f,
                (canvasView.getHeight() - sticker.getHeight()) / 2f);
        // Only the third matrix carries a translation; the other two are identity matrices.
        canvasView.addSticker(sticker, new Matrix(), pan, new Matrix());
        canvasView.onShow();
    }

    /** Closes the editor without adding a text. False when it isn't open. */
    public boolean backKey() {
        // Returning false lets the host's own back handling go ahead when the editor is closed.
        if (!editing) {
            return false;
        }
        finishEditing(false);
        return true;
    }

    public void dispose() {
        // Marks the editor closed and drops the canvas, so later back keys return false and a
        // later finish no longer touches the canvas.
        editing = false;
        canvasView = null;
        removeAllViews();
    }

    /** After fonts were added to the list, num of them. */
    public void fontreset(int num) {
        fontAdapter.reset(num);
    }

    /** The view that shows the texts: this one, which puts them on the sticker canvas. */
    public InstaTextView getShowTextView() {
        return this;
    }

    public void setStickerCanvasView(MyStickerCanvasView canvasView) {
        this.canvasView = canvasView;
    }

    public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
        this.finishEditTextCall = finishEditTextCall;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface FinishEditTextCall {
        void findshEditing();

        void addfont();

        void startEditing();
    }

    public interface OnFinishListener {
        void onFinish(TextDrawer textDrawer, boolean isNullText);
    }
}
