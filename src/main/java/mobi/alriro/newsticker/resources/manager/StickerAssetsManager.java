/*
 * Gives the stickers of one sticker group by position. The HISTORY group takes StickerHistory's
 * list as it is handed over. Every other group, and BrushAssetsManager too, builds its list with
 * assets.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

/** The stickers of one sticker group. */
public class StickerAssetsManager {
    private final List<StickerRes> list;

    public StickerAssetsManager(Context context, StickerTypeEnum type) {
        list = type == StickerTypeEnum.HISTORY ? StickerHistory.getInstance(context).getList()
                : assets(context, "stickers/", type.getPrefix(), type.getCount());
    }

    /** The asset stickers folder + prefix_1.png .. prefix_count.png. */
    static List<StickerRes> assets(Context context, String folder, String prefix, int count) {
        List<StickerRes> list = new ArrayList<>();
        // Numbering starts at 1: prefix emoji with count 4 in stickers/ gives stickers/emoji_1.png
        // to stickers/emoji_4.png, and a count of 0 gives an empty list.
        for (int i = 1; i <= count; i++) {
            String file = folder + prefix + "_" + i + ".png";
            StickerRes res = new StickerRes();
            res.setContext(context);
            // The path serves as name, icon and image at once, so it is the key that
            // StickerRes.keymap and the picks use.
            res.setName(file);
            res.setIconFileName(file);
            res.setImageFileName(file);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageType(WBRes.LocationType.ASSERT);
            list.add(res);
        }
        return list;
    }

    public int getCount() {
        return list.size();
    }

    public StickerRes getRes(int position) {
        return list.get(position);
    }
}
