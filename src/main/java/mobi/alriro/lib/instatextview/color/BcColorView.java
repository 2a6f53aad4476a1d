/*
 * Reuses the swatch row under tag 3 and adds a seek bar below it that sets the background alpha of
 * the linked TextFixedView, from 0 to 255.
 */
package mobi.alriro.lib.instatextview.color;

import android.content.Context;
import android.widget.SeekBar;

/** The background panel of SetColorView: colour swatches and the background's alpha. */
public class BcColorView extends TextColorView {
    /** Label of the rounded-corner choice; the host sets it. */
    public static String fillet;

    private final SeekBar alphaBar;

    public BcColorView(Context context) {
        super(context, 3);
        alphaBar = new SeekBar(context);
        // The bar starts at 255, fully opaque, which matches TextDrawer's starting bgAlpha.
        alphaBar.setMax(255);
        alphaBar.setProgress(255);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Until setTextFixedView is called, moves reach no drawer, but the bar still keeps
                // the value for getBackgroundAlpha.
                if (textFixedView != null) {
                    textFixedView.setBgAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(alphaBar);
    }

    /**
     * Reads the bar's position, not the drawer's stored alpha.
     */
    public int getBackgroundAlpha() {
        return alphaBar.getProgress();
    }
}
