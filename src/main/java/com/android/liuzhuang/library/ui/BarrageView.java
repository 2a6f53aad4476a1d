/*
 * Runs a time-based animation loop over a private copy of the items. It redraws on each display
 * frame while any item is still waiting or moving.
 */
package com.android.liuzhuang.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.android.liuzhuang.library.model.BarrageDo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Draws the items of a running Barrage, one frame per display refresh, until all have passed. */
public class BarrageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final List<BarrageDo> items = new ArrayList<BarrageDo>();
    private long startTime;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts moving the items, their times counted from now. */
    public void play(List<BarrageDo> list) {
        items.clear();
        items.addAll(list);
        // Every item's delay is measured from this uptime, so calling play() on a running view
        // restarts them all.
        startTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        Iterator<BarrageDo> it = items.iterator();
        while (it.hasNext()) {
            // Removing through the iterator lets finished items be dropped during the loop without
            // a ConcurrentModificationException.
            if (!it.next().draw(canvas, elapsed, getWidth(), getHeight(), paint)) {
                it.remove();
            }
        }
        // Items that haven't started yet still count, so the loop runs until the last one has
        // left. An empty list stops the redraws.
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
