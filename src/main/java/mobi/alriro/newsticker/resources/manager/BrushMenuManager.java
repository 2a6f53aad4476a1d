/*
 * Turns each brush group, in OrderListforbrush's saved order, into a BannerRes that names the
 * group and carries its tab icon. A page's position therefore matches the group at that place in
 * the order.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.resources.res.BannerRes;
import mobi.alriro.newsticker.setorder.OrderListforbrush;
import mobi.alriro.newsticker.type.BrushTypeEnum;

/** The brush-sticker picker's pages, one per group, in the saved order. */
public class BrushMenuManager {
    private final List<BannerRes> list = new ArrayList<>();

    public BrushMenuManager(Context context) {
        for (BrushTypeEnum type : OrderListforbrush.getReList(context)) {
            BannerRes res = new BannerRes();
            res.setContext(context);
            // The name is the enum constant's name, e.g. TATOO.
            res.setName(type.name());
            res.setIconID(type.getIcon());
            res.setTypeEnumBrush(type);
            list.add(res);
        }
    }

    public int getCount() {
        return list.size();
    }

    public BannerRes getRes(int position) {
        return list.get(position);
    }
}
