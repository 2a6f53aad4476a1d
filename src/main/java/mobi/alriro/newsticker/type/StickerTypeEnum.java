/*
 * Describes each sticker group: asset prefix and count, tab icon, rewarded-video key, lock flag,
 * and a price and manager set at run time. The saved sticker order keeps indexes into values(), so
 * the order of the constants matters. Inserting a group before LOVE, for example, would shift what
 * an old saved string points at.
 */
package mobi.alriro.newsticker.type;

import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;

/**
 * The sticker groups, in their default order. A group's stickers are the assets
 * stickers/&lt;prefix&gt;_1.png .. _&lt;count&gt;.png; HISTORY lists the stickers used last instead.
 * A group with isbuy set is locked until bought or unlocked by a rewarded video.
 */
public enum StickerTypeEnum {
    /**
     * Has a count of 0 because StickerAssetsManager reads HISTORY from StickerHistory, and
     * setKeymap skips it.
     */
    HISTORY("history", 0, R.drawable.sticker_tab_history, null, false),
    FOTO("foto", 2, R.drawable.sticker_tab_foto, null, false),
    EMOJI("emoji", 4, R.drawable.sticker_tab_emoji, null, false),
    LOVE("love", 3, R.drawable.sticker_tab_love, KeyManager.sticker_love, true);

    private final String prefix;
    private final int count;
    private final int icon;
    private final String adkey;
    private final boolean isbuy;
    /**
     * price and stickerAssetsManager are the only mutable state. Each constant exists once, so a
     * value set on it is seen everywhere, and both stay null until set.
     */
    private String price;
    private StickerAssetsManager stickerAssetsManager;

    StickerTypeEnum(String prefix, int count, int icon, String adkey, boolean isbuy) {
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

    /** The group's tab icon (a drawable id). */
    public int getIcon() {
        return icon;
    }

    /** The KeyManager key of the group's rewarded video. */
    public String getAdkey() {
        return adkey;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    /** The in-app product that unlocks the locked groups. */
    public String getBuykey() {
        return StickerBuyHelp.StickerBuykey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public StickerAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(StickerAssetsManager stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }
}
