/*
 * Position callbacks: onItemMove gets a drag's start and target and returns a boolean, and
 * onItemDismiss gets the removed row.
 */
package mobi.alriro.squarequick.helper;

/** An adapter whose items can be dragged to a new place or swiped away. */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
