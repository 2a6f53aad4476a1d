/*
 * A single constant, NORMAL, is the only turn a caller can ask for.
 */
package mobi.alriro.newsticker.instafilter.lib.filter.gpu.util;

/** How the renderer turns the image before drawing it. */
public enum Rotation {
    NORMAL
}
