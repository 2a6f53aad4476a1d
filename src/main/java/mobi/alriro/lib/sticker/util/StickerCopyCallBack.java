/*
 * A second host interface that MyStickerCanvasView looks for in order to report copy-button taps.
 */
package mobi.alriro.lib.sticker.util;

import mobi.alriro.lib.sticker.core.Sticker;

/** Copy and mirror requests from the selected sticker's buttons. */
public interface StickerCopyCallBack {
    void copySticker();

    void mirror(Sticker sticker);
}
