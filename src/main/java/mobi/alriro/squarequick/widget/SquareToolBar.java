/*
 * Hosts the editor's bottom tool bar: it inflates layout_square_tool_bar, looks up every tool
 * button (a LinearLayout) and several icons, hides the background button and, from Lollipop on,
 * gives every button a ripple background. Callers wire behaviour through one setter per button
 * that attaches a click listener, and they drive the selected, enabled or visible state of the
 * style, mirror and flip buttons. inittv sets the typeface and text of each label.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class SquareToolBar extends FrameLayout {

    /**
     * Tool buttons, each a container for an icon and label; initLeftView and initRightView assign
     * all fifteen.
     */
    private LinearLayout adjustFilterButton,adjustStyleButton, adjustStickerButton,adjustSnapButton,adjustTextButton,adjustadjustButton,
            adjustCropButton,adjustMirrorButton,adjustFlipButton,adjustRotateButton,adjustScaleButton,adjustBgButton,adjustleaklightButton,
            adjustdomirrorButton,diyStickerButton;


    private TextView scaletv,croptv,styletv,bgtv,mirrortv,Filtertv,leaklighttv,stickertv,diy_sticker_tv,texttv,snaptv,picflip,picmirrortv,rotatetv,adjusttv;
    private ImageView img_tip,diy_sticker_img;

    private ImageView cropImg,mirrorImg,rotateImg,snapImg,textSnap,styleImg,FilterImg,stickerImg,textImg;

    public SquareToolBar(Context context) {
        this(context, null);
    }

    public SquareToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so intiUI runs once per instance.
     */
    public SquareToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiUI();
    }

    /**
     * The lookups have to run before the ripple block, which uses every button field.
     */
    private void intiUI(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_square_tool_bar, this, true);
        initLeftView();
        initRightView();
        initimg();


        // Ripple drawables need API 21, so older versions keep the layout's backgrounds. If a call
        // throws, the trace is printed and the buttons later in this block keep their layout
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                adjustFilterButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustStyleButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustStickerButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustTextButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustScaleButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustBgButton.setBackgroundResource(R.drawable.ripple_bg);
                diyStickerButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustadjustButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustleaklightButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustCropButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustFlipButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustSnapButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustMirrorButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustdomirrorButton.setBackgroundResource(R.drawable.ripple_bg);
                adjustRotateButton.setBackgroundResource(R.drawable.ripple_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initLeftView(){
        adjustFilterButton = (LinearLayout) findViewById(R.id.btn_adjust_filter);
        adjustStyleButton = (LinearLayout) findViewById(R.id.btn_adjust_style);
        adjustStickerButton = (LinearLayout) findViewById(R.id.btn_adjust_sticker);
        adjustTextButton = (LinearLayout) findViewById(R.id.btn_adjust_text);
        adjustScaleButton = (LinearLayout) findViewById(R.id.btn_adjust_scale);
        adjustBgButton = (LinearLayout) findViewById(R.id.btn_adjust_bg);
        diyStickerButton = (LinearLayout) findViewById(R.id.btn_diy_sticker);
        adjustadjustButton=(LinearLayout)findViewById(R.id.btn_adjust);
        // Hidden from the start; its listener setter and getBgSelected still act on it.
        adjustBgButton.setVisibility(View.GONE);
    }

    /**
     * Looks up the right-hand group of buttons; they receive listeners only through the public
     * setters.
     */
    private void initRightView(){
        adjustleaklightButton=(LinearLayout)findViewById(R.id.adjustleaklight);
        adjustCropButton = (LinearLayout) findViewById(R.id.btn_right_adjust_crop);
        adjustFlipButton = (LinearLayout) findViewById(R.id.btn_right_adjust_flip);
        adjustSnapButton = (LinearLayout) findViewById(R.id.btn_adjust_snap);
        adjustMirrorButton = (LinearLayout) findViewById(R.id.btn_right_adjust_mirror);
        adjustdomirrorButton=(LinearLayout)findViewById(R.id.adjustmirror);
        adjustRotateButton = (LinearLayout) findViewById(R.id.btn_right_adjust_rotate);
    }

    /**
     * snapImg and textSnap are looked up with the same id and so refer to one view; only textImg
     * gets its scale type changed here.
     */
    private void initimg(){
        cropImg=(ImageView)findViewById(R.id.img_right_adjust_crop);
        mirrorImg=(ImageView)findViewById(R.id.img_right_adjust_mirror);
        rotateImg=(ImageView)findViewById(R.id.img_right_adjust_flip);
        snapImg=(ImageView)findViewById(R.id.img_adjust_snap);
        textSnap= (ImageView) findViewById(R.id.img_adjust_snap);
        styleImg=(ImageView)findViewById(R.id.img_adjust_style);
        FilterImg=(ImageView)findViewById(R.id.img_adjust_filter);
        stickerImg=(ImageView)findViewById(R.id.img_adjust_sticker);
        textImg=(ImageView)findViewById(R.id.img_adjust_text);
        textImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        diy_sticker_img = (ImageView) findViewById(R.id.img_diy_sticker);
    }


    /**
     * Gives each label the typeface held in SquareQuickApplication.TextFont and a string resource,
     * so labels follow the device locale. Each lookup is used at once, so every id must exist in
     * the inflated layout.
     */
    private void inittv(){
        scaletv=(TextView)findViewById(R.id.tv_adjust_scale);
        croptv=(TextView)findViewById(R.id.tv_right_adjust_crop);
        styletv=(TextView)findViewById(R.id.tv_adjust_style);
        bgtv=(TextView)findViewById(R.id.tv_adjust_bg);
        mirrortv=(TextView)findViewById(R.id.tv_adjustmirror);
        Filtertv=(TextView)findViewById(R.id.tv_adjust_filter);
        leaklighttv=(TextView)findViewById(R.id.tv_adjustleaklight);
        stickertv=(TextView)findViewById(R.id.tv_adjust_sticker);
        diy_sticker_tv = (TextView) findViewById(R.id.tv_diy_sticker);
        texttv=(TextView)findViewById(R.id.tv_adjust_text);
        snaptv=(TextView)findViewById(R.id.tv_adjust_snap);
        picflip=(TextView)findViewById(R.id.tv_right_adjust_flip);
        picmirrortv=(TextView)findViewById(R.id.tv_right_adjust_mirror);
        rotatetv=(TextView)findViewById(R.id.tv_img_right_adjust_rotate);
        adjusttv=(TextView)findViewById(R.id.tv_adjust);

        scaletv.setTypeface(SquareQuickApplication.TextFont);
        croptv.setTypeface(SquareQuickApplication.TextFont);
        styletv.setTypeface(SquareQuickApplication.TextFont);
        bgtv.setTypeface(SquareQuickApplication.TextFont);
        mirrortv.setTypeface(SquareQuickApplication.TextFont);
        Filtertv.setTypeface(SquareQuickApplication.TextFont);
        leaklighttv.setTypeface(SquareQuickApplication.TextFont);
        stickertv.setTypeface(SquareQuickApplication.TextFont);
        diy_sticker_tv.setTypeface(SquareQuickApplication.TextFont);
        texttv.setTypeface(SquareQuickApplication.TextFont);
        snaptv.setTypeface(SquareQuickApplication.TextFont);
        picflip.setTypeface(SquareQuickApplication.TextFont);
        picmirrortv.setTypeface(SquareQuickApplication.TextFont);
        rotatetv.setTypeface(SquareQuickApplication.TextFont);
        adjusttv.setTypeface(SquareQuickApplication.TextFont);

        scaletv.setText(R.string.bottom_1scale);
        croptv.setText(R.string.bottom_2clip);
        styletv.setText(R.string.bottom_3border);
        bgtv.setText(R.string.bottom_4background);
        mirrortv.setText(R.string.mirror);
        Filtertv.setText(R.string.bottom_6filter);
        leaklighttv.setText(R.string.bottom_7leaklight);
        stickertv.setText(R.string.bottom_8sticker);
        diy_sticker_tv.setText(R.string.bottom_9diysticker);
        texttv.setText(R.string.bottom_10font);
        snaptv.setText(R.string.bottom_11snap);
        picflip.setText(R.string.bottom_12flip);
        picmirrortv.setText(R.string.bottom_13mirror);
        rotatetv.setText(R.string.bottom_14roate);
        adjusttv.setText(R.string.bottom_15adjust);

    }

    /**
     * Each setter replaces any earlier listener on its button, since a View keeps one click
     * listener.
     */
    public void setDiyStickerButtonClickListener(OnClickListener listener){
        diyStickerButton.setOnClickListener(listener);
    }

    public void setAdjustFilterButtonClickListener(OnClickListener listener){
        adjustFilterButton.setOnClickListener(listener);
    }

    public void setadjustBgButtonClickListener(OnClickListener listener){
        adjustBgButton.setOnClickListener(listener);
    }

    public void setAdjustStyleButtonClickListener(OnClickListener listener){
        adjustStyleButton.setOnClickListener(listener);
    }

    public void setAdjustStickerButtonClickListener(OnClickListener listener){
        adjustStickerButton.setOnClickListener(listener);
    }


    public void setAdjustSnapButtonCliclListener(OnClickListener listener){
        adjustSnapButton.setOnClickListener(listener);
    }

    public void setAdjustTextButtonClickListener(OnClickListener listener){
        adjustTextButton.setOnClickListener(listener);
    }

    public void setAdjustadjustButtonCliclListener(OnClickListener listener){
        adjustadjustButton.setOnClickListener(listener);
    }

    public void setAdjustCropButtonCliclListener(OnClickListener listener){
        adjustCropButton.setOnClickListener(listener);
    }

    public void setAdjustFlipButtonClickListener(OnClickListener listener){
        adjustFlipButton.setOnClickListener(listener);
    }

    public void setAdjustMirrorButtonClickListener(OnClickListener listener){
        adjustMirrorButton.setOnClickListener(listener);
    }

    public void setAdjustRotateButtonClickListener(OnClickListener listener){
        adjustRotateButton.setOnClickListener(listener);
    }

    public void setAdjustScaleButtonClickListener(OnClickListener listener){
        adjustScaleButton.setOnClickListener(listener);
    }

    public void setAdjustleaklightButtonClickListener(OnClickListener listener){
        adjustleaklightButton.setOnClickListener(listener);
    }

    public void setAdjustdomirrorButtonClickListener(OnClickListener listener){
        adjustdomirrorButton.setOnClickListener(listener);
    }

    /**
     * A resId of 0 is ignored and the current icon stays.
     */
    public void setStyleIcon(int resId){
        if (resId!=0)
        styleImg.setImageResource(resId);
    }

    /**
     * Only the container's enabled flag changes; while disabled it does not pass taps to its click
     * listener.
     */
    public void setStyleEnable(boolean state){
        adjustStyleButton.setEnabled(state);
    }


    /**
     * setSelected on a ViewGroup also marks its children, so selector drawables on the icon and
     * label follow.
     */
    public void setMirrorSelected(boolean seletb){
        adjustMirrorButton.setSelected(seletb);
    }
    public void setFlipSelected(boolean seletb){adjustFlipButton.setSelected(seletb);}

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBtnStyleVisible(int vb){adjustStyleButton.setVisibility(vb);}

    /**
     * Reads the state even while the button is hidden.
     */
    public boolean getBgSelected(){
        return adjustBgButton.isSelected();
    }



    public boolean getFilpSelected(){return adjustFlipButton.isSelected();}
    public boolean getMirrorSelected(){return adjustMirrorButton.isSelected();}
    /**
     * Clears only the flip button; the mirror button's selected state is left unchanged.
     */
    public void setAllSelectedFalse(){
        adjustFlipButton.setSelected(false);
    }
    public void setTipVisisble(int v){img_tip.setVisibility(v);}
}
