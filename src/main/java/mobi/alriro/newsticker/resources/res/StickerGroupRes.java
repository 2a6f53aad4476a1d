/*
 * getItem hands out the live list, so stickers are added through it; a new group starts empty.
 */
package mobi.alriro.newsticker.resources.res;

import java.util.ArrayList;
import java.util.List;

/** A sticker made of several stickers, which the editor spreads around one point. */
public class StickerGroupRes extends StickerRes {
    private List<StickerRes> item = new ArrayList<>();

    public List<StickerRes> getItem() {
        return item;
    }
}
