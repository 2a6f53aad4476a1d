/*
 * Two no-argument callbacks a row receives, one at each end of a drag.
 */
package mobi.alriro.squarequick.helper;

/** A row told when a drag picks it up and lets it go. */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
