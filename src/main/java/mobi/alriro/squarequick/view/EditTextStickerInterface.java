/*
 * Single callback: the implementer receives the tapped sticker's TextDrawer and decides how to
 * edit it.
 */
package mobi.alriro.squarequick.view;

import mobi.alriro.lib.instatextview.text.TextDrawer;

/** The host that opens the text editor on a text sticker that was double-tapped. */
public interface EditTextStickerInterface {
    void editTextSticker(TextDrawer textDrawer);
}
