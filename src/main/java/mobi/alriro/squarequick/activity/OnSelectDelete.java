/*
 * Single-method callback: implementers react in onSelectDeletePos, which takes no arguments.
 */
package mobi.alriro.squarequick.activity;

public interface OnSelectDelete {

    public abstract void onSelectDeletePos();
}
