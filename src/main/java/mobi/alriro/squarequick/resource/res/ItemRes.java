/*
 * Carries a fixed entry for the app's item lists: name, title, background resource id, drawable id
 * and whether it is a CAMERA or SQUARE item. Every value is set through the constructor, with no
 * setters.
 */
package mobi.alriro.squarequick.resource.res;

import mobi.alriro.lib.resource.WBRes;

public class ItemRes extends WBRes{

    private String title;
    private String name;
    private int bgRes;
    private int drawable;
    /**
     * Stays false, since nothing in this class assigns it.
     */
    private boolean isAd;

    private Type itemType;

    public enum Type{
        CAMERA,SQUARE
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The argument order is name then title, while the fields are assigned in a different order.
     */
    public ItemRes(String name, String title,int bgRes, int drawable, Type itemType) {
        this.bgRes = bgRes;
        this.drawable = drawable;
        this.name = name;
        this.title = title;
        this.itemType = itemType;
    }

    public boolean isAd() {
        return isAd;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getBgRes(){
        return bgRes;
    }

    public Type getItemType() {
        return itemType;
    }
}
