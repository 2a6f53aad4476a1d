/*
 * Gives every item 4 dp of padding on each side, rounded to whole pixels, and none vertically. At
 * xhdpi that is 8 px per side, so neighbours end up 16 px apart.
 */
package mobi.alriro.squarequick.widget.rec;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing of 4dp on each side of the items of a horizontal strip. */
public class RecItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, 0, space, 0);
    }
}
