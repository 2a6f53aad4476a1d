/*
 * A WBRes for one page of the brush picker, carrying the BrushTypeEnum the page shows;
 * BrushMenuManager sets it.
 */
package mobi.alriro.newsticker.resources.res;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.type.BrushTypeEnum;

/** A page of the brush-sticker picker: its group. */
public class BannerRes extends WBRes {
    private BrushTypeEnum typeEnumBrush;

    public BrushTypeEnum getTypeEnumBrush() {
        return typeEnumBrush;
    }

    public void setTypeEnumBrush(BrushTypeEnum typeEnumBrush) {
        this.typeEnumBrush = typeEnumBrush;
    }
}
