/*
 * Builds a vertical panel holding a horizontally scrolling row of twelve fixed colour swatches. A
 * tap climbs the view tree to the enclosing SetColorView and calls its choosecolorback with the
 * panel's tag and the colour. It then tells the static SetColorView.chooseColor listener, if one
 * is set. Subclasses keep the row, pass another tag and may add views below it; textFixedView is
 * stored for their use.
 */
package mobi.alriro.lib.instatextview.color;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import mobi.alriro.lib.instatextview.edit.TextFixedView;

/**
 * The text-colour panel of SetColorView: a row of colour swatches. A tap hands the colour to the
 * SetColorView that holds the panel, under the panel's tag (2 text, 3 background, 4 outline).
 */
public class TextColorView extends LinearLayout {
    /**
     * Swatch colours in row order, as opaque ARGB ints.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xffe53935, 0xfffb8c00, 0xfffdd835,
            0xff43a047, 0xff00acc1, 0xff1e88e5, 0xff8e24aa, 0xffec407a, 0xff795548, 0xff9e9e9e};
    private final int tag;
    protected TextFixedView textFixedView;

    public TextColorView(Context context) {
        this(context, 2);
    }

    protected TextColorView(Context context, int tag) {
        super(context);
        this.tag = tag;
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        // Each swatch is 36 dp square, e.g. 108 px at density 3.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own loop colour, so every swatch reports the
                    // colour it shows.
                    choose(color);
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            // A sixth of the size on each side, 18 px at density 3, separates the swatches.
            lp.setMargins(size / 6, size / 6, size / 6, size / 6);
            row.addView(swatch, lp);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        addView(scroll);
    }

    /**
     * Only stores the box; TextColorView itself never reads it, but subclasses do.
     */
    public void setTextFixedView(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
    }

    private void choose(int color) {
        ViewParent p = getParent();
        // The panel may sit inside other layouts within SetColorView, so parents are climbed until
        // it is found; the panel must be placed inside a SetColorView.
        while (!(p instanceof SetColorView)) {
            p = p.getParent();
        }
        ((SetColorView) p).choosecolorback(tag, color);
        // The global listener is told after choosecolorback has returned.
        if (SetColorView.chooseColor != null) {
            SetColorView.chooseColor.choosecolor(color);
        }
    }
}
