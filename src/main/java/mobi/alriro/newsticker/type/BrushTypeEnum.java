/*
 * Describes each brush-sticker group: its asset prefix and count, tab icon, rewarded-video key and
 * lock flag. Saved picker orders store the constants' indexes, so adding, removing or reordering
 * constants changes what a saved order means.
 */
package mobi.alriro.newsticker.type;

import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.resources.manager.BrushAssetsManager;

/**
 * The brush-sticker groups, in their default order; their stickers are the assets
 * brush/&lt;prefix&gt;_1.png .. _&lt;count&gt;.png. A group with isbuy set is locked.
 */
public enum BrushTypeEnum {
    TATOO("tatoo", 3, R.drawable.brush_tab_tatoo, null, false),
    ANIMALFACE("animalface", 3, R.drawable.brush_tab_animalface, KeyManager.brush_sticker_animalface, true);

    private final String prefix;
    private final int count;
    private final int icon;
    private final String adkey;
    private final boolean isbuy;
    /**
     * Not final, and each constant exists once per process, so a manager set on it is seen
     * everywhere; it is null until setStickerAssetsManager is called.
     */
    private BrushAssetsManager stickerAssetsManager;

    BrushTypeEnum(String prefix, int count, int icon, String adkey, boolean isbuy) {
        this.prefix = prefix;
        this.count = count;
        this.icon = icon;
        this.adkey = adkey;
        this.isbuy = isbuy;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getCount() {
        return count;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Null for a free group such as TATOO.
     */
    public String getAdkey() {
        return adkey;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public BrushAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(BrushAssetsManager stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }
}
