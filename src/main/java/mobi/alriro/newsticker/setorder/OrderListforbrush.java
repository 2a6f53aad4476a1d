/*
 * Reads the brush picker's saved order from the same ListOrder file under brushorder and parses it
 * with OrderList.order, so the same index rules hold.
 */
package mobi.alriro.newsticker.setorder;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.type.BrushTypeEnum;

/** The order of the brush-sticker picker's groups, saved like OrderList's. */
public class OrderListforbrush {

    public static String getOrder(Context context) {
        // With no context or no saved string, getReList falls back to BrushTypeEnum's own order.
        return context == null ? "" : context.getSharedPreferences(OrderList.ListOrder, Context.MODE_PRIVATE)
                .getString("brushorder", "");
    }

    public static List<BrushTypeEnum> getReList(Context context) {
        return OrderList.order(BrushTypeEnum.values(), getOrder(context));
    }

    /** The groups' tab icons in the enum's order; the picker applies the saved order itself. */
    public static List<Integer> getImgs(Context context) {
        List<Integer> imgs = new ArrayList<>();
        for (BrushTypeEnum type : BrushTypeEnum.values()) {
            imgs.add(type.getIcon());
        }
        return imgs;
    }
}
