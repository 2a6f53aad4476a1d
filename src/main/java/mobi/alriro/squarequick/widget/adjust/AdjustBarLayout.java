/*
 * Bottom bar for one adjustment, inflated from layout_adjust, with a SeekBar, a value label and
 * cancel and confirm buttons. The owner wires behaviour by passing listeners to the setters. The
 * bar stores no value, so the label changes only when initTextProgress is called. The root panel
 * is given a fixed share of the screen height and pinned to the bottom.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

import nocrop.photoeditor.squarequick.R;

public class AdjustBarLayout extends FrameLayout{

    private TextView txtProgress;

    private SeekBar adjust_seek_bar;
    private FrameLayout btn_adjust_cancel;
    private FrameLayout btn_adjust_enter;

    public AdjustBarLayout(Context context) {
        super(context);
        initUI();
    }

    private void initUI(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the inflated views inside this FrameLayout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.layout_adjust, this, true);
        txtProgress= (TextView) findViewById(R.id.txtProgress);
        LinearLayout rootlayout = (LinearLayout) findViewById(R.id.root_layout);
        adjust_seek_bar = (SeekBar) findViewById(R.id.adjust_seek_bar);
        btn_adjust_cancel = (FrameLayout) findViewById(R.id.btn_adjust_cancel);
        btn_adjust_enter = (FrameLayout) findViewById(R.id.btn_adjust_enter);
        // Ripple backgrounds are set only on API 21 and above; older versions keep the layout's
        // own background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {  //版本大于5.0用水波纹
            btn_adjust_enter.setBackgroundResource(R.drawable.ripple_bg);
            btn_adjust_cancel.setBackgroundResource(R.drawable.ripple_bg);
        }

        // The cast holds because root_layout sits inside this FrameLayout. Height is 0.257 of the
        // screen height, truncated: a 1920 px screen gives 1920 × 0.257 = 493.44, so 493 px.
        FrameLayout.LayoutParams laylp = (FrameLayout.LayoutParams) rootlayout.getLayoutParams();
        laylp.height = (int) (ScreenInfoUtil.screenHeight(getContext()) * 0.257f);
        laylp.gravity= Gravity.BOTTOM;
        rootlayout.setLayoutParams(laylp);
    }

    public void setBtn_adjust_cancel(OnClickListener clickListener) {
        btn_adjust_cancel.setOnClickListener(clickListener);
    }

    public void setBtn_adjust_enter(OnClickListener clickListener) {
        btn_adjust_enter.setOnClickListener(clickListener);
    }

    /**
     * Replaces any earlier listener; the label does not follow the bar unless the listener calls
     * initTextProgress.
     */
    public void setAdjust_seek_bar(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.adjust_seek_bar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * A programmatic change reaches the seek bar listener with fromUser false.
     */
    public void setAdjust_seek_barProgress(int progress) {
        this.adjust_seek_bar.setProgress(progress);
    }

    public void initTextProgress(int progress){
        txtProgress.setText(""+progress);
    }
}
