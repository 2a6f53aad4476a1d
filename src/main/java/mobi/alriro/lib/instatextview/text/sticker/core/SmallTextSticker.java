/*
 * Wraps a TextDrawer as a Sticker whose image is a bitmap of the drawer's full box. The drawer is
 * shared, so updateBitmap must be called after its state changes for the change to show.
 */
package mobi.alriro.lib.instatextview.text.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.sticker.core.Sticker;

/** A text sticker: shows its TextDrawer drawn into a bitmap. */
public class SmallTextSticker extends Sticker {
    private final TextDrawer textDrawer;

    public SmallTextSticker(TextDrawer textDrawer, int screenWidth) {
        super(screenWidth);
        this.textDrawer = textDrawer;
        updateBitmap();
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /** Draws the drawer again, after its text, font or colours changed. */
    public void updateBitmap() {
        // The bitmap takes the drawer's box size, padding included, and a new one is made each
        // time because that size follows the text.
        Bitmap b = Bitmap.createBitmap(textDrawer.getWidth(), textDrawer.getHeight(), Bitmap.Config.ARGB_8888);
        textDrawer.draw(new Canvas(b));
        // The old bitmap is recycled only after the new one has been drawn.
        releaseImage();
        setBitmap(b);
    }

    public void releaseImage() {
        // Once bitmap is null, a further call does nothing; the sticker then holds no image until
        // updateBitmap runs.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
