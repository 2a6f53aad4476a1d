/*
 * Keeps the state of one text sticker in a TextPaint and a few fields. It renders through a
 * StaticLayout that is rebuilt from the current text on every size query and draw, so no cached
 * layout can go out of date. The box is the layout's size plus PAD on each side, and the text rect
 * inside it is what StretchDrawable backgrounds stretch to. Setters only store values; callers
 * must redraw or invalidate afterwards.
 */
package mobi.alriro.lib.instatextview.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The model of one text sticker and its renderer: the text, its typeface, colour and outline, and
 * a background stretched around it. It draws into a box of getWidth() x getHeight().
 */
public class TextDrawer {
    /** Room around the text for the background's padding and the outline. */
    private static final int PAD = 20;
    /**
     * Anti-aliased paint that carries size, colour and typeface; draw switches it to stroke style
     * for a moment to paint the outline.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /** Index of the typeface in FontManager and InstaTextView.getTfList(); 1 is "Default". */
    private int typefaceIndex = 1;
    /** Transparent means no outline. */
    private int outlineColor = Color.TRANSPARENT;
    private Imager.StretchDrawable bgImage;
    private Imager.StretchDrawable[] bgLayers;
    /**
     * Starts fully opaque and is kept even with no background, so a later setBgImage applies it.
     */
    private int bgAlpha = 255;

    public TextDrawer(float textSize) {
        // A new drawer has white text at the given pixel size.
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public Imager.StretchDrawable getBgImage() {
        return bgImage;
    }

    /** The background, with layers drawn over it; null layers are skipped. */
    public void setBgImage(Imager.StretchDrawable bg, Imager.StretchDrawable... layers) {
        bgImage = bg;
        bgLayers = layers;
        // Reapplies the stored alpha to the new background, so a chosen transparency carries over;
        // only the background gets it, and the layers keep their own.
        setBgAlpha(bgAlpha);
    }

    public void cleanBgImage() {
        // Clearing the background also drops its layers, and draw then skips both.
        bgImage = null;
        bgLayers = null;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int alpha) {
        // The value is stored even with no background set, so that setBgImage can apply it later.
        bgAlpha = alpha;
        if (bgImage != null) {
            bgImage.setAlpha(alpha);
        }
    }

    private StaticLayout layout() {
        // getDesiredWidth gives the widest line of the unwrapped text, so lines break only at
        // newline characters and never by wrapping.
        int w = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // The width is kept at least 1 so that empty text, which measures 0, still gets a positive
        // width; spacing multiplier 1 and extra 0 keep the default line height.
        return new StaticLayout(text, paint, Math.max(w, 1), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    /** Where the text lies in the drawer's box. */
    public Rect getTextRect() {
        StaticLayout l = layout();
        // E.g. a layout 100 wide and 40 high gives the rect (20, 20, 120, 60).
        return new Rect(PAD, PAD, PAD + l.getWidth(), PAD + l.getHeight());
    }

    public int getWidth() {
        // Each call builds a new layout; e.g. a 100x40 layout gives a box 140 wide and 80 high.
        return layout().getWidth() + 2 * PAD;
    }

    public int getHeight() {
        return layout().getHeight() + 2 * PAD;
    }

    /** Draws the background, the outline and the text with the box's top left at the origin. */
    public void draw(Canvas canvas) {
        if (bgImage != null) {
            // Layers are drawn over the background, and only when a background is set.
            bgImage.draw(canvas);
            for (Imager.StretchDrawable d : bgLayers) {
                if (d != null) {
                    d.draw(canvas);
                }
            }
        }
        StaticLayout l = layout();
        canvas.save();
        canvas.translate(PAD, PAD);
        // The layout holds this same paint, so changing its style and colour changes how l draws.
        // The text is first stroked at an eighth of its size, e.g. 8 px at size 64, and then
        // filled on top, so only the stroke's outer part shows.
        if (outlineColor != Color.TRANSPARENT) {
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paint.getTextSize() / 8);
            paint.setColor(outlineColor);
            l.draw(canvas);
            // Fill style and the text colour are restored, so the second draw and later
            // measurements use the normal paint.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        l.draw(canvas);
        canvas.restore();
    }
}
