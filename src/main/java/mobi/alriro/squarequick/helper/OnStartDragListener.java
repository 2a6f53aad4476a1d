/*
 * Lets a row's view holder ask its owner to start dragging that row.
 */
package mobi.alriro.squarequick.helper;

import android.support.v7.widget.RecyclerView;

/** Asked to start dragging a row, as a long press does. */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
