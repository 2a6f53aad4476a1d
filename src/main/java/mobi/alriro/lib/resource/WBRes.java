/*
 * A plain bean for a list entry, filled in through setters. A context must be set with setContext
 * before any picture can be read, because getIconBitmap and getResources both go through it.
 * getIconBitmap chooses the source from iconType, iconFileName and iconID, and getAsyncIconBitmap
 * wraps it for callers that take the icon through a listener.
 */
package mobi.alriro.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * Base of every listed resource (fonts, filters, backgrounds, home entries): a name, an icon that
 * is read from assets, a drawable id or a cache, and the text shown under it.
 */
public class WBRes {

    /**
     * Where a picture comes from; getIconBitmap acts only on ASSERT and RES, and every other value
     * falls through to the id check.
     */
    public enum LocationType {
        RES, ASSERT, COLOR, FILTERED, CACHE, ONLINE
    }

    /**
     * Null until setContext is called, and every icon read returns null while it is.
     */
    protected Context context;
    protected boolean asyncIcon;
    /**
     * Protected so that subclasses can set it directly; setOnline and isOnline use the same field.
     */
    protected boolean isOnline;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    private int iconID;
    private String showText;
    private boolean isShowText;
    private int textColor;
    private String onlineResName;
    private String iconDraw;
    private String selecticonDraw;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        // Null when no context has been set, so callers must check the result.
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getOnlineResName() {
        return onlineResName;
    }

    public void setOnlineResName(String onlineResName) {
        this.onlineResName = onlineResName;
    }

    /** The icon as an image model (e.g. an asset URI), and the one shown while selected. */
    public String getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(String iconDraw) {
        this.iconDraw = iconDraw;
    }

    public String getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(String selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    public String getType() {
        return "WBRes";
    }

    /** The icon from assets (ASSERT) or from the drawable id (RES); null when it can't be read. */
    public Bitmap getIconBitmap() {
        if (context == null) {
            return null;
        }
        // An asset name wins: ASSERT with a file name never reaches the id branch.
        if (iconType == LocationType.ASSERT && iconFileName != null) {
            return BitmapUtil.getImageFromAssetsFile(context.getResources(), iconFileName);
        }
        // Taken for RES even when the id is 0, and for any other type, or for ASSERT without a
        // file name, whenever an id is set; e.g. COLOR with iconID 7 still decodes resource 7.
        if (iconType == LocationType.RES || iconID != 0) {
            return BitmapFactory.decodeResource(context.getResources(), iconID);
        }
        return null;
    }

    /** Hands the icon to the listener; subclasses that filter their icon do it off the main thread. */
    public void getAsyncIconBitmap(WBAsyncPostIconListener listener) {
        if (listener != null) {
            // Runs on the calling thread and calls the listener before returning, even when the
            // icon is null.
            listener.postIcon(getIconBitmap());
        }
    }
}
