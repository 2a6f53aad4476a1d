/*
 * Bottom toolbar of five collage tool buttons: scale, model, background, sticker and filter.
 * Construction inflates the layout, looks up the buttons, marks the model button selected and, on
 * newer platform versions, gives four of them a ripple background. Callers attach click handlers
 * through the setters and then call setSelected(View) to move the highlight; the buttons are
 * public fields, so callers can pass them back in.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import nocrop.photoeditor.squarequick.R;

/**
 * 拼图编辑条
 */
public class CollageEditBar extends FrameLayout {

    public FrameLayout btn_collage_scale;
    public FrameLayout btn_collage_model;
    public FrameLayout btn_collage_background;
    public FrameLayout btn_collage_sticker;
    public FrameLayout btn_collage_filter;


    public CollageEditBar(Context context) {
        this(context, null);
    }

    public CollageEditBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageEditBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_collage_edit, this, true);
        btn_collage_scale = (FrameLayout) findViewById(R.id.btn_collage_scale);
        btn_collage_model = (FrameLayout) findViewById(R.id.btn_collage_model);
        btn_collage_background = (FrameLayout) findViewById(R.id.btn_collage_background);
        btn_collage_sticker = (FrameLayout) findViewById(R.id.btn_collage_sticker);
        btn_collage_filter = (FrameLayout) findViewById(R.id.btn_collage_filter);


        //模式按钮默认选中
        btn_collage_model.setSelected(true);

        // The test is strictly greater than Lollipop, so the ripple applies from the following API
        // level on; the scale button keeps its layout background in every case.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            btn_collage_model.setBackgroundResource(R.drawable.ripple_bg);
            btn_collage_filter.setBackgroundResource(R.drawable.ripple_bg);
            btn_collage_sticker.setBackgroundResource(R.drawable.ripple_bg);
            btn_collage_background.setBackgroundResource(R.drawable.ripple_bg);
        }

    }

    /**
     * Only delegates to FrameLayout, so measuring behaves exactly as for a plain FrameLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The scale button gets no ripple and no selection handling in this class; this only wires its
     * click.
     */
    public void setScaleOnClickListener(OnClickListener onClickListener) {
        btn_collage_scale.setOnClickListener(onClickListener);
    }

    //模式选择
    public void setModelOnClcikListener(OnClickListener onClickListener) {
        btn_collage_model.setOnClickListener(onClickListener);
    }

    //背景
    public void setBackgroudOnClcikListener(OnClickListener onClickListener) {
        btn_collage_background.setOnClickListener(onClickListener);
    }

    //贴纸
    public void setStickerOnClcikListener(OnClickListener onClickListener) {
        btn_collage_sticker.setOnClickListener(onClickListener);
    }

    //滤镜
    public void setFilterOnClcikListener(OnClickListener onClickListener) {
        btn_collage_filter.setOnClickListener(onClickListener);
    }

    //设置选中的选项
    public void setSelected(View view) {
        // Clears the four tool buttons other than scale, then selects the given view, so among
        // those four only the given one stays highlighted; if the scale button is passed it is
        // marked selected, and later calls never clear it.
        btn_collage_background.setSelected(false);
        btn_collage_model.setSelected(false);
        btn_collage_sticker.setSelected(false);
        btn_collage_filter.setSelected(false);

        view.setSelected(true);
    }




}
