/*
 * A sticker that adds nothing to ImageLockSticker beyond its constructor.
 */
package mobi.alriro.squarequick.widget;

public class RoundSticker extends ImageLockSticker {
    public RoundSticker(int screenWidth) {
        super(screenWidth);
    }
}
