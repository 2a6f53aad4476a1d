/*
 * Collects barrage items and hands them to a BarrageView, which moves them by time counted from
 * the moment start() is called.
 */
package com.android.liuzhuang.library;

import android.content.Context;

import com.android.liuzhuang.library.model.BarrageDo;
import com.android.liuzhuang.library.ui.BarrageView;

import java.util.ArrayList;
import java.util.List;

/** A barrage: items gathered with addDataList, played on a BarrageView from start() on. */
public class Barrage {

    private final BarrageView view;
    /**
     * Items pile up across addDataList calls. start() passes the whole list each time and the view
     * copies it, so a second start() replays every item from time zero.
     */
    private final List<BarrageDo> items = new ArrayList<BarrageDo>();

    public Barrage(Context context, BarrageView view) {
        this.view = view;
    }

    public void addDataList(List<BarrageDo> list) {
        items.addAll(list);
    }

    public void start() {
        view.play(items);
    }
}
