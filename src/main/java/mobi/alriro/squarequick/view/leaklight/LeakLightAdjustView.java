/*
 * Inflates a fixed layout into this RelativeLayout and hands out its three SeekBars through
 * getters. It sets no listeners, ranges or values itself, so callers attach those after
 * construction.
 */
package mobi.alriro.squarequick.view.leaklight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import nocrop.photoeditor.squarequick.R;

public class LeakLightAdjustView extends RelativeLayout {

    /**
     * Looked up once in init and kept for the view's lifetime; each getter returns the same
     * instance every time.
     */
    private SeekBar sexiang;
    private SeekBar baohe;
    private SeekBar liangdu;

    public LeakLightAdjustView(Context context) {
        super(context);
        init();
    }

    public LeakLightAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public LeakLightAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. Attaching with the third argument true makes this view the
     * layout's parent, so the findViewById calls below search the inflated children.
     */
    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.leaklightadjustlayout, this, true);

        sexiang = (SeekBar) findViewById(R.id.sexiang);
        baohe = (SeekBar) findViewById(R.id.baohe);
        liangdu = (SeekBar) findViewById(R.id.liangdu);
    }


    public SeekBar getLiangdu() {
        return liangdu;
    }

    public SeekBar getBaohe() {
        return baohe;
    }

    public SeekBar getSexiang() {
        return sexiang;
    }
}
