/*
 * Shows the three export-size choices as radio buttons and keeps them in sync with the saved
 * OUTSIZE setting. On inflation it reads the saved string, checks the matching button and sets
 * SysConfig.EXPORT_SIZE. Picking an option afterwards writes both the string and the int setting.
 * Each option has an icon button and a text button, and both map to the same setting.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.UtilsShared;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class QualityLayout extends FrameLayout {

    /**
     * Only the one-argument constructor assigns this; the other constructors leave it null.
     */
    private Context mContext;
    private RadioButton large, middle, auto, hightv, regulartv, autotv;

    /**
     * Chains through the three-argument constructor, so initLayout has already run when mContext
     * is set.
     */
    public QualityLayout(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_quality, this, true);
        RadioGroup group = (RadioGroup) findViewById(R.id.group);
        middle = (RadioButton) findViewById(R.id.radio_middle);
        large = (RadioButton) findViewById(R.id.radio_large);
        auto = (RadioButton) findViewById(R.id.radio_auto);

        hightv = (RadioButton) findViewById(R.id.hightv);
        regulartv = (RadioButton) findViewById(R.id.regulartv);
        autotv = (RadioButton) findViewById(R.id.autotv);

        // Each button gets its own Drawable with explicit bounds, because setCompoundDrawables
        // draws nothing for a drawable without bounds.
        Drawable largeDrawable = getResources().getDrawable(R.drawable.selector_radio);
        largeDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size18), (int) getResources().getDimension(R.dimen.size18));
        Drawable middleDrawable = getResources().getDrawable(R.drawable.selector_radio);
        middleDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size18), (int) getResources().getDimension(R.dimen.size18));
        large.setCompoundDrawables(largeDrawable, null, null, null);
        middle.setCompoundDrawables(middleDrawable, null, null, null);
        Drawable autoDrawable = getResources().getDrawable(R.drawable.selector_radio);
        autoDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size18), (int) getResources().getDimension(R.dimen.size18));
        auto.setCompoundDrawables(autoDrawable, null, null, null);
        // The saved string is read once per branch; a missing value defaults to empty and falls
        // through to the auto option.
        if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE, "").equals(SysConfig.MIX)) {
            middle.setChecked(true);
            SysConfig.EXPORT_SIZE = SysConfig.MINI;
        }
        else if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE, "").equals(SysConfig.MAX)) {
            large.setChecked(true);
            SysConfig.EXPORT_SIZE = SysConfig.LARGE;
        }
        else {
            auto.setChecked(true);
            SysConfig.EXPORT_SIZE = SysConfig.MIDDLE;
        }
        TextView title=(TextView) findViewById(R.id.title);
        title.setTypeface(SquareQuickApplication.TextFont);
        title.getPaint().setFakeBoldText(true);
        middle.setTypeface(SquareQuickApplication.TextFont);
        large.setTypeface(SquareQuickApplication.TextFont);
        hightv.setTypeface(SquareQuickApplication.TextFont);
        regulartv.setTypeface(SquareQuickApplication.TextFont);
        auto.setTypeface(SquareQuickApplication.TextFont);
        autotv.setTypeface(SquareQuickApplication.TextFont);
        // Either member of an icon/text pair checks the icon button and stores the string and int
        // for that size. This listener does not change SysConfig.EXPORT_SIZE; that is set only in
        // initLayout.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == large.getId() || checkedId == hightv.getId()) {
                    large.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, SysConfig.MAX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, SysConfig.MAX_SIZE);
                }
                else if (checkedId == middle.getId() || checkedId == regulartv.getId()) {
                    middle.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, SysConfig.MIX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, SysConfig.MIX_SIZE);
                }
                else if (checkedId == auto.getId() || checkedId == autotv.getId()) {
                    auto.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, SysConfig.AUTO);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, SysConfig.AUTO_SIZE);
                }
            }
        });

        LinearLayout layout = (LinearLayout) findViewById(R.id.content);
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
    }

    /**
     * The same listener is attached to the layout and to all six buttons, so a tap on any option
     * also reaches the caller.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_middle).setOnClickListener(l);
        findViewById(R.id.radio_large).setOnClickListener(l);
        findViewById(R.id.hightv).setOnClickListener(l);
        findViewById(R.id.regulartv).setOnClickListener(l);
        findViewById(R.id.radio_auto).setOnClickListener(l);
        findViewById(R.id.autotv).setOnClickListener(l);
    }

    /**
     * Writes to the "photo_size" store under "size", which initLayout does not read.
     */
    private void saveSize(String size) {
        PreferencesUtil.save(getContext(), "photo_size", "size", size);
    }

    private int getSize() {
        return 0;
    }
}
