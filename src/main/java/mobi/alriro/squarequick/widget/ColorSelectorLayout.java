/*
 * Colour picker panel: a horizontal list of colour swatches with cancel and confirm buttons. The
 * constructor builds the ColorSelectorAdapter before inflating, since initUI hands it to the list.
 * Callers register the swatch listener through setBgFromColor and the button handlers through the
 * two setters, preselect a swatch with setSelected, and release swatch bitmaps through dispose.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.activity.SysConfig;

import nocrop.photoeditor.squarequick.R;

/**
 * 颜色选择的界面布局
 */
public class ColorSelectorLayout extends FrameLayout {

    private RecyclerView color_list_view;
    private LinearLayoutManager layoutManager;
    private ColorSelectorAdapter adapter;
    private FrameLayout btn_color_cancle;
    private FrameLayout btn_color_enter;
    private FrameLayout root_layout;


    public ColorSelectorLayout (Context context) {
        super(context);
        adapter=new ColorSelectorAdapter(context);
        initUI();
    }

    private void initUI() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_color_selector, this, true);
        root_layout=(FrameLayout)findViewById(R.id.root_layout);
        color_list_view = (RecyclerView) findViewById(R.id.color_list_view);
        btn_color_cancle = (FrameLayout) findViewById(R.id.btn_color_cancel);
        btn_color_enter = (FrameLayout) findViewById(R.id.btn_color_enter);

        // From Lollipop on, both buttons get a ripple background in place of the one from the
        // layout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            btn_color_cancle.setBackgroundResource(R.drawable.ripple_bg);
            btn_color_enter.setBackgroundResource(R.drawable.ripple_bg);
        }

        layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        color_list_view.setLayoutManager(layoutManager);

        color_list_view.setAdapter(adapter);

        // On small screens the panel height is set to 125dp; the cast requires root_layout's
        // parent to be a FrameLayout.
        if(SysConfig.isMinScreen()){
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) root_layout.getLayoutParams();
            layoutParams.height= ScreenInfoUtil.dip2px(getContext(),125);
            root_layout.setLayoutParams(layoutParams);
        }
    }

    public void setBtn_color_enter(OnClickListener onClickListener){
        btn_color_enter.setOnClickListener(onClickListener);
    }

    public void setBtn_color_cancle(OnClickListener onClickListener){
        btn_color_cancle.setOnClickListener(onClickListener);
    }

    public void dispose(){
        adapter.dispose();
    }

    /**
     * The adapter's listener gets each tapped swatch's view and position; tapping moves the
     * selection only once this has been set.
     */
    public void setBgFromColor( ColorSelectorAdapter.ColorSelectedItemClickListener listener){
         if(adapter !=null){
             adapter.setColorSelectedItemClickListener(listener);
         }
    }

    /**
     * Highlights the swatch at pos and clears the previous one, without calling the listener.
     */
    public void setSelected(int pos){
        adapter.selectItem(pos);
    }




}
