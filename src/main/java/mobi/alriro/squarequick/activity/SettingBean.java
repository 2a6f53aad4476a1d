/*
 * An immutable holder. Each public constructor sets either a name resource or a text and passes
 * through the private one, which stores 0 for the missing resource or null for the missing text.
 */
package mobi.alriro.squarequick.activity;

/** One row of the settings list: its id, its name (a string resource or a text), its icon. */
public class SettingBean {
    private final int id;
    /**
     * 0 when the row was built from a text; readers tell the two kinds apart by which of nameRes
     * and showText is set.
     */
    private final int nameRes;
    /**
     * null when the row was built from a string resource.
     */
    private final String showText;
    private final int imageResource;
    private final boolean status;

    /** status: the row shows the version text instead of the arrow. */
    public SettingBean(int id, int nameRes, int imageResource, boolean status) {
        this(id, nameRes, null, imageResource, status);
    }

    public SettingBean(int id, String showText, int imageResource, boolean status) {
        this(id, 0, showText, imageResource, status);
    }

    private SettingBean(int id, int nameRes, String showText, int imageResource, boolean status) {
        this.id = id;
        this.nameRes = nameRes;
        this.showText = showText;
        this.imageResource = imageResource;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    /** The string resource of the name. */
    public int getItemName() {
        return nameRes;
    }

    public String getShowText() {
        return showText;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }
}
