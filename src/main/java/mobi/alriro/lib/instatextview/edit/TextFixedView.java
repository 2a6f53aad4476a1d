/*
 * Extends EditText so that its text, size and typeface mirror a TextDrawer. The drawer paints the
 * visible result, while the box's own glyphs stay transparent and only its cursor shows.
 * setTextDrawer must come before the typeface, colour, outline and background setters, because
 * they forward to the drawer without a null check. onTextChanged copies every edit into the
 * drawer, and onDraw centres the drawer's box in the view before the EditText draws its cursor on
 * top.
 */
package mobi.alriro.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import mobi.alriro.lib.instatextview.text.Imager;
import mobi.alriro.lib.instatextview.text.TextDrawer;

/**
 * The editor's text box. What is typed goes into its TextDrawer, which draws the text with its
 * colours, outline and background; the box's own glyphs are transparent, so only its cursor shows.
 */
public class TextFixedView extends EditText {
    /** Text size of a new text, in pixels; the host sets it. */
    public static float dpsize;
    /** Label of the copy action; the host sets it. */
    public static String copy;

    private TextDrawer textDrawer;

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre gravity lines up the box's transparent text and cursor with the drawer's centred
        // text drawn in onDraw.
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        // super is called directly because this class's own setTextColor only colours the drawer;
        // the box's glyphs must stay transparent so that the drawer's text is the only text seen.
        super.setTextColor(Color.TRANSPARENT);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        // The size is set in pixels to match the drawer's paint, so the cursor lines up with the
        // drawn glyphs.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textDrawer.getTextSize());
        setTypeface(textDrawer.getTypeface());
        // setText fires onTextChanged, which writes the same text back into the drawer that has
        // just been set.
        setText(textDrawer.getText());
        // Puts the cursor at the end of the loaded text.
        setSelection(length());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // The superclass constructor calls this before a drawer is set.
        if (textDrawer != null) {
            textDrawer.setText(text.toString());
        }
    }

    public void setTextTypeface(Typeface typeface) {
        // The box and the drawer get the same typeface, so cursor positions match the drawn text.
        setTypeface(typeface);
        textDrawer.setTypeface(typeface);
        invalidate();
    }

    /** Colours the drawer's text; the box's own glyphs stay transparent. */
    @Override
    public void setTextColor(int color) {
        // super is not called, so the box's glyphs never become visible.
        textDrawer.setTextColor(color);
        invalidate();
    }

    public void setoutcolor(int color) {
        textDrawer.setOutlineColor(color);
        invalidate();
    }

    public void cleanBgImage() {
        textDrawer.cleanBgImage();
    }

    public void setBgImage(Imager.StretchDrawable bg, Imager.StretchDrawable... layers) {
        // Hands the background and its overlay layers to the drawer, which applies its current
        // background alpha to the background.
        textDrawer.setBgImage(bg, layers);
    }

    public void setBgAlpha(int alpha) {
        // invalidate makes onDraw repaint the drawer with the new alpha.
        textDrawer.setBgAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textDrawer != null) {
            canvas.save();
            // Adding the scroll offsets keeps the drawer fixed in the view as the EditText
            // scrolls; e.g. a 300x100 drawer in a 1080x400 view is drawn at (390, 150).
            canvas.translate(getScrollX() + (getWidth() - textDrawer.getWidth()) / 2f,
                    getScrollY() + (getHeight() - textDrawer.getHeight()) / 2f);
            textDrawer.draw(canvas);
            canvas.restore();
        }
        // The EditText draws after the drawer, so its cursor and selection appear on top.
        super.onDraw(canvas);
    }
}
