/*
 * Builds the list of cutout shapes from the assets once per process, on first use, and serves the
 * shapes by index. Only the number of files in shape/icon is used: items are numbered 1..N with
 * files 01.png, 02.png and so on, so the asset names must follow that sequence.
 */
package midatix.github.com.diy_sticker.res;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

/**
 * The cutout shapes. Item i is mask number i+1: its image (the mask) is asset shape/icon/NN.png,
 * shown in the strip as it is, or as shape/select/NN.png while selected; its outline is
 * shape/path/N.xml (read by CutoutView).
 */
public class ShapeManager {

    private static ShapeManager instance;
    private final List<WBImageRes> resList = new ArrayList<>();

    public static ShapeManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton holds no activity.
            instance = new ShapeManager(context.getApplicationContext());
        }
        return instance;
    }

    private ShapeManager(Context context) {
        String[] icons;
        try {
            icons = context.getAssets().list("shape/icon");
        } catch (Exception e) {
            // If the assets can't be listed, the list stays empty and getCount returns 0.
            icons = new String[0];
        }
        for (int i = 1; i <= icons.length; i++) {
            // Example: the 3rd item uses "03.png" and the name "shape3". From 100 on, the number
            // has three digits.
            String file = String.format("%02d", i) + ".png";
            WBImageRes res = new WBImageRes();
            res.setContext(context);
            res.setName("shape" + i);
            res.setImageFileName("shape/icon/" + file);
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setIconDraw("file:///android_asset/shape/icon/" + file);
            res.setSelecticonDraw("file:///android_asset/shape/select/" + file);
            resList.add(res);
        }
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
