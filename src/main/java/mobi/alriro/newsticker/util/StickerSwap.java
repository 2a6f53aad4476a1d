/*
 * Plain static fields with no locking or clearing of their own: whoever sets them and whoever
 * reads them share the same objects until they are replaced.
 */
package mobi.alriro.newsticker.util;

import java.util.List;
import java.util.Map;

import mobi.alriro.newsticker.resources.res.StickerRes;

/** Hands the picked stickers from a picker to the editor, which adds them on its next start. */
public class StickerSwap {
    /** The picked stickers' names, in the order picked. */
    public static List<String> stringList;
    public static Map<String, StickerRes> resMap;
}
