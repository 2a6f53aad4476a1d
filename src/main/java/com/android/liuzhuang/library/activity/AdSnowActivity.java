/*
 * Reuses the AdBarrageActivity screen and only recolours the view with id barrage, using a colour
 * taken from an intent extra.
 */
package com.android.liuzhuang.library.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.liuzhuang.library.R;

/**
 * The barrage screen over a coloured background. The colour ("#AARRGGBB") comes in the extra
 * named by {@link #color}; the other extras are AdBarrageActivity's.
 */
public class AdSnowActivity extends AdBarrageActivity {

    public static String color = "getcolor";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else, so the extra has to be present and well formed.
        findViewById(R.id.barrage).setBackgroundColor(Color.parseColor(getIntent().getStringExtra(color)));
    }
}
