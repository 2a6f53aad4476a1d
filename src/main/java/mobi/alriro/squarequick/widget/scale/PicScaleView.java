/*
 * Builds two rows of plain TextView buttons and reports every press to a single Clickpos listener.
 * Ratio buttons write the chosen index into the static selpos, which getposw and getposh read back
 * as width and height. Placement buttons send codes 1 to 4. The zoom buttons keep a running value
 * in this instance and send it after each press. Nothing is sent until setClickpos has been
 * called.
 */
package mobi.alriro.squarequick.widget.scale;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

import nocrop.photoeditor.squarequick.R;

/**
 * Ratio bar: a row of canvas ratios (1:1 first) and a row that places the photo (fill, centre,
 * shift, zoom steps) and closes the bar. Picks go to the editor through Clickpos.
 */
public class PicScaleView extends LinearLayout {

    /**
     * Parallel arrays: index i is the ratio W[i]:H[i], so index 3 is 2:3 and index 7 is 16:9. Both
     * arrays must keep the same length.
     */
    private static final int[] W = {1, 4, 3, 2, 9, 4, 3, 16};
    private static final int[] H = {1, 5, 4, 3, 16, 3, 2, 9};
    /**
     * From 0, four presses of + reach 100 and a fifth leaves it there; four presses of the minus
     * button reach -100.
     */
    private static final int ZOOM_STEP = 25;

    /** The chosen ratio, an index into the list. */
    public static int selpos = 0;

    private Clickpos clickpos;
    private final LinearLayout ratioRow;
    /**
     * Held per instance, unlike selpos, so a new bar starts its zoom at 0.
     */
    private int zoom = 0;

    public PicScaleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#222222"));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        ratioRow = new LinearLayout(context);
        scroll.addView(ratioRow);
        addView(scroll);
        for (int i = 0; i < W.length; i++) {
            final int pos = i;
            addButton(ratioRow, W[i] + ":" + H[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selpos = pos;
                    showSelected();
                    if (clickpos != null) clickpos.clickscale(pos);
                }
            });
        }
        // Highlights the entry selpos already holds, since the static value outlives any one bar.
        showSelected();
        LinearLayout posRow = new LinearLayout(context);
        addView(posRow);
        int[] labels = {R.string.scale_fill, R.string.scale_center, R.string.scale_left, R.string.scale_right};
        for (int i = 0; i < labels.length; i++) {
            // Offset by one so the buttons send the codes Clickpos.clickpos defines: fill 1,
            // centre 2, left 3, right 4.
            final int pos = i + 1;
            addButton(posRow, context.getString(labels[i]), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A placement resets the zoom, so the next zoom step counts from 0 again.
                    zoom = 0;
                    if (clickpos != null) clickpos.clickpos(pos);
                }
            });
        }
        addButton(posRow, "\u2212", zoomBy(-ZOOM_STEP));
        addButton(posRow, "+", zoomBy(ZOOM_STEP));
        addButton(posRow, context.getString(R.string.scale_ok), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickpos != null) clickpos.closescale();
            }
        });
    }

    private OnClickListener zoomBy(final int step) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to -100..100 before it is sent, so the listener never sees a value
                // outside that range.
                zoom = Math.max(-100, Math.min(100, zoom + step));
                if (clickpos != null) clickpos.poschange(zoom);
            }
        };
    }

    private void addButton(LinearLayout row, String text, OnClickListener l) {
        TextView tv = new TextView(getContext());
        int pad = ScreenInfoUtil.dip2px(getContext(), 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        tv.setOnClickListener(l);
        row.addView(tv);
    }

    private void showSelected() {
        for (int i = 0; i < ratioRow.getChildCount(); i++) {
            ((TextView) ratioRow.getChildAt(i)).setTextColor(i == selpos ? Color.parseColor("#FFC107") : Color.WHITE);
        }
    }

    public void setClickpos(Clickpos clickpos) {
        this.clickpos = clickpos;
    }

    /**
     * Static and indexed by selpos, so any caller gets the last ratio picked on any bar, or 1:1 if
     * none was picked.
     */
    public static int getposw() {
        return W[selpos];
    }

    public static int getposh() {
        return H[selpos];
    }
}
