/*
 * Panel of three transform buttons, mirror, flip and rotate, each with a text label in the app
 * font. Click handlers come from the caller; the mirror and flip buttons' own selected flags are
 * the only record of whether those toggles are on, which the caller sets and reads back through
 * the paired setter and getter. Rotate has no selected state here.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class FilpLayout extends FrameLayout {

    private FrameLayout btnFlipMirror;
    private FrameLayout btnFlip;
    private FrameLayout btnFlipRotate;
    private TextView txtMirror;
    private TextView txtFlip;
    private TextView txtRotate;

    public FilpLayout(Context context) {
        this(context, null);
    }

    public FilpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_filp, this, true);

        btnFlipMirror=(FrameLayout)findViewById(R.id.btn_flip_mirror);
        btnFlip=(FrameLayout)findViewById(R.id.btn_flip_flip);
        btnFlipRotate=(FrameLayout)findViewById(R.id.btn_flip_rotate);

        txtFlip=(TextView)findViewById(R.id.txt_flip);
        txtMirror=(TextView)findViewById(R.id.txt_mirror);
        txtRotate=(TextView)findViewById(R.id.txt_rotate);

        txtMirror.setTypeface(SquareQuickApplication.TextFont);
        txtFlip.setTypeface(SquareQuickApplication.TextFont);
        txtRotate.setTypeface(SquareQuickApplication.TextFont);

        // Small screens hide the three labels and give the buttons a top margin of 10, in pixels
        // since the raw value goes straight into the layout params.
        if(SysConfig.isMinScreen()){
            txtRotate.setVisibility(View.GONE);
            txtFlip.setVisibility(View.GONE);
            txtMirror.setVisibility(View.GONE);

            // The cast requires the buttons' parent to be a LinearLayout; one params object, taken
            // from btnFlip, is then shared by all three buttons, so the other two take on
            // btnFlip's width, height and weight.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)btnFlip.getLayoutParams();
            layoutParams.topMargin=10;
            btnFlip.setLayoutParams(layoutParams);
            btnFlipMirror.setLayoutParams(layoutParams);
            btnFlipRotate.setLayoutParams(layoutParams);
        }

    }


    public void setMirrorOnClcikListener(OnClickListener onClickListener){
        btnFlipMirror.setOnClickListener(onClickListener);
    }

    public void setFlipOnClickListener(OnClickListener onClickListener){
        btnFlip.setOnClickListener(onClickListener);
    }


    public void setRotateOnClickListener(OnClickListener onClickListener){
        btnFlipRotate.setOnClickListener(onClickListener);
    }

    /**
     * Sets only the view's selected state, which state-list drawables can show; no listener is
     * called and nothing else is stored.
     */
    public void setMirrorSelected(boolean isSelected){
        btnFlipMirror.setSelected(isSelected);
    }
    public boolean getMirrorSelected(){
        return btnFlipMirror.isSelected();
    }
    public void setFlipSelected(boolean isSelected){
        btnFlip.setSelected(isSelected);
    }

    public boolean getFlipSelected(){
        return btnFlip.isSelected();
    }


}
