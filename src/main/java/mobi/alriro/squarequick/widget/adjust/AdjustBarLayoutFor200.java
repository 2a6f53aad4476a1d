/*
 * Variant adjustment bar built on the app's SeekBarView, inflated from layout_adjust200, with a
 * value label and a centre caption both set in SquareQuickApplication.TextFont. Like
 * AdjustBarLayout it holds no state of its own: callers attach listeners and push progress and
 * text through setters. It differs in that setProgress ignores values above the seek bar's max and
 * setRightdian toggles the seek bar's centre mode. The root panel keeps the size the layout gives
 * it.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.view.SeekBarView;

import nocrop.photoeditor.squarequick.R;

public class AdjustBarLayoutFor200 extends FrameLayout{


    private SeekBarView adjust_seek_bar;
    private FrameLayout btn_adjust_cancel;
    private FrameLayout btn_adjust_enter;

    private TextView txtProgress;
    private TextView centertv;

    public AdjustBarLayoutFor200(Context context) {
        super(context);
        initUI();
    }

    private void initUI(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_adjust200, this, true);
        txtProgress= (TextView) findViewById(R.id.txtProgress);
        // TextFont is read once here, so a font assigned to it later does not reach an existing
        // bar.
        txtProgress.setTypeface(SquareQuickApplication.TextFont);
        centertv= (TextView) findViewById(R.id.centertv);
        centertv.setTypeface(SquareQuickApplication.TextFont);
        LinearLayout rootlayout = (LinearLayout) findViewById(R.id.root_layout);
        adjust_seek_bar = (SeekBarView) findViewById(R.id.myseekbar);
        btn_adjust_cancel = (FrameLayout) findViewById(R.id.btn_adjust_cancel);
        btn_adjust_enter = (FrameLayout) findViewById(R.id.btn_adjust_enter);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {  //版本大于5.0用水波纹
            btn_adjust_enter.setBackgroundResource(R.drawable.ripple_bg);
            btn_adjust_cancel.setBackgroundResource(R.drawable.ripple_bg);
        }
    }

    public void setCentertv(String centertv) {
        this.centertv.setText(centertv);
    }

    public void setBtn_adjust_cancel(OnClickListener clickListener) {
        btn_adjust_cancel.setOnClickListener(clickListener);
    }

    public void setBtn_adjust_enter(OnClickListener clickListener) {
        btn_adjust_enter.setOnClickListener(clickListener);
    }

    public void setAdjust_seek_bar(SeekBarView.OnSeekBarChangeListener seekBarListener) {
        this.adjust_seek_bar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Passes any value straight to the seek bar, unlike setProgress below, which checks the upper
     * bound.
     */
    public void setAdjust_seek_barProgress(int progress) {
        this.adjust_seek_bar.setProgress(progress);

    }

    public void initTextProgress(int progress){
        txtProgress.setText(""+progress);
    }

    /**
     * Values above getmax() are dropped silently: with a max of 100, 120 is ignored while 100 is
     * applied. Values below the range are not checked here.
     */
    public void setProgress(int progress) {
        if(progress>adjust_seek_bar.getmax())
        {
            return;
        }
        adjust_seek_bar.setProgress(progress);
    }
    /**
     * The flag is passed through unchanged: true enables the seek bar's centre mode and false
     * disables it.
     */
    public void setRightdian(boolean isRightdian){
        if(isRightdian){
            adjust_seek_bar.setCenterModeEnable(true);
        }else{
            adjust_seek_bar.setCenterModeEnable(false);
        }
    }
}
