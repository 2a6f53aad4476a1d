/*
 * Lists a brush group's asset stickers, built once from the brush/ folder with the group's prefix
 * and count, e.g. brush/tatoo_1.png to brush/tatoo_3.png.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;

import java.util.List;

import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.BrushTypeEnum;

/** The stickers of one brush-sticker group. */
public class BrushAssetsManager {
    private final List<StickerRes> list;

    public BrushAssetsManager(Context context, BrushTypeEnum type) {
        list = StickerAssetsManager.assets(context, "brush/", type.getPrefix(), type.getCount());
    }

    public int getCount() {
        return list.size();
    }

    public StickerRes getRes(int position) {
        // Positions run from 0 to getCount() - 1; any other position throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }
}
