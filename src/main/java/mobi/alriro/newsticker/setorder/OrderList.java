/*
 * Reads the saved sticker-group order from the ListOrder preferences under stickerorder and turns
 * it into enum constants. The brush picker's order shares the order method.
 */
package mobi.alriro.newsticker.setorder;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.type.StickerTypeEnum;

/**
 * The order of the sticker picker's groups: a saved list of indexes into StickerTypeEnum such as
 * "2,0,1", or the enum's order when none is saved.
 */
public class OrderList {
    /** The preferences file of the pickers' order and first-run flags. */
    public static final String ListOrder = "ListOrder";

    public static String getOrder(Context context) {
        // A null context reads as no saved order, so the enum's own order is used.
        return context == null ? "" : context.getSharedPreferences(ListOrder, Context.MODE_PRIVATE)
                .getString("stickerorder", "");
    }

    public static List<StickerTypeEnum> getReList(Context context) {
        return order(StickerTypeEnum.values(), getOrder(context));
    }

    public static List<Integer> getImgs(Context context) {
        List<Integer> imgs = new ArrayList<>();
        for (StickerTypeEnum type : getReList(context)) {
            imgs.add(type.getIcon());
        }
        return imgs;
    }

    static <T> List<T> order(T[] values, String order) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(order)) {
            for (T t : values) {
                list.add(t);
            }
        } else {
            // Each entry is an index into values after trimming: "2,0,1" over HISTORY, FOTO,
            // EMOJI, LOVE gives EMOJI, HISTORY, FOTO. Groups missing from the string are left out,
            // and a repeated index lists a group twice. A non-number or an out-of-range index
            // throws.
            for (String s : order.split(",")) {
                list.add(values[Integer.parseInt(s.trim())]);
            }
        }
        return list;
    }
}
