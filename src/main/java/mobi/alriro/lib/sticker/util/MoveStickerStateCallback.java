/*
 * Callbacks that MyStickerCanvasView sends to its host; a host that also implements
 * StickerCopyCallBack receives copy taps as well.
 */
package mobi.alriro.lib.sticker.util;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;

/** What the sticker canvas tells its host about touches on its stickers. */
public interface MoveStickerStateCallback {
    /** The delete button of the selected sticker was tapped. */
    void editButtonClicked(Sticker sticker);

    /** A sticker was tapped. */
    void stickerSelected(Sticker sticker);

    /** A touch hit no sticker while one was selected. */
    void noStickerSelected();

    /**
     * Called when the same sticker is tapped twice within the system double-tap timeout; the
     * second tap is not also reported through stickerSelected.
     */
    void onDoubleClicked(Sticker sticker);

    /** A finger went down on a sticker. */
    void onImageDown(Sticker sticker);

    /** The selected sticker is being moved, scaled or rotated. */
    void onMoveSticker();

    /** The touched sticker was raised to the top. */
    void bringToFront(StickerRenderable sticker);

    /**
     * Called on every finger-up while a sticker is current, after any tap handling.
     */
    void onStickerUpTouch(Sticker sticker);

    void onChoosesel(Sticker sticker);

    void onlongtouch(Sticker sticker);
}
