/*
 * Adds a sort order to the library's sticker resource: compareTo compares o's name with this
 * one's, which reverses the natural order.
 */
package midatix.github.com.diy_sticker.res;

/**
 * A saved DIY sticker in the grid: the picker's sticker with its icon file as the Glide model and
 * an order, newest first (names are "diy_<ms>.png").
 */
public class StickerRes extends mobi.alriro.newsticker.resources.res.StickerRes implements Comparable<StickerRes> {

    public String getIconFileNameTest() {
        return getIconFileName();
    }

    @Override
    public int compareTo(StickerRes o) {
        // Names of equal length compare like their timestamps, so larger, newer ones sort first.
        return o.getName().compareTo(getName());
    }
}
