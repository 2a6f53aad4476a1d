/*
 * Tool bar for one picture in a collage, with mirror, flip, rotate and change buttons.
 * Construction inflates the layout and looks up the four buttons; on Lollipop and later each gets
 * a ripple background. The setters only attach the caller's click handlers, and the bar keeps no
 * state of its own.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import nocrop.photoeditor.squarequick.R;

public class CollageSinglePicBar extends FrameLayout {
    private FrameLayout btn_mirror;
    private FrameLayout btn_flip;
    private FrameLayout btn_rotate;
    private FrameLayout btn_change;

    public CollageSinglePicBar(Context context) {
        this(context, null);
    }

    public CollageSinglePicBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageSinglePicBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_single_collage, this, true);
        btn_mirror = (FrameLayout) findViewById(R.id.btn_collage_mirror);
        btn_flip = (FrameLayout) findViewById(R.id.btn_collage_flip);
        btn_rotate = (FrameLayout) findViewById(R.id.btn_collage_rotate);
        btn_change = (FrameLayout) findViewById(R.id.btn_collage_change);

        // Unlike CollageEditBar, this test includes Lollipop itself, so the ripple is applied from
        // that API level on.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            btn_change.setBackgroundResource(R.drawable.ripple_bg);
            btn_rotate.setBackgroundResource(R.drawable.ripple_bg);
            btn_flip.setBackgroundResource(R.drawable.ripple_bg);
            btn_mirror.setBackgroundResource(R.drawable.ripple_bg);
        }
    }


    /**
     * Each setter replaces any handler set before on its button; passing null removes it, as
     * View.setOnClickListener does.
     */
    public void setMirrorOncClickListener(OnClickListener onClickListener) {
        btn_mirror.setOnClickListener(onClickListener);
    }


    public void setFlipOncClickListener(OnClickListener onClickListener) {
        btn_flip.setOnClickListener(onClickListener);
    }


    public void setRotateOncClickListener(OnClickListener onClickListener) {
        btn_rotate.setOnClickListener(onClickListener);
    }


    /**
     * The change button's handler is wired only here; what the change does is left entirely to the
     * caller.
     */
    public void setChangeOncClickListener(OnClickListener onClickListener) {
        btn_change.setOnClickListener(onClickListener);
    }

}
