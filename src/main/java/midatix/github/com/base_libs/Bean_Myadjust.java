/*
 * Holds one adjust item's slider state, and is Serializable so it can be put in a Bundle or
 * Intent. The constructor sets oldprogress to chushi whatever progress is passed, so the first
 * point cancel returns to is the initial value. progress and oldprogress change only through their
 * setters, and the other fields are fixed at construction.
 */
package midatix.github.com.base_libs;

import java.io.Serializable;

/**
 * One adjust item: its slider range, its initial value (chushi), the live progress (-1 until
 * touched) and the last committed one (oldprogress, which cancel goes back to). icon shows while
 * the item is changed, iconNormal otherwise.
 */
public class Bean_Myadjust implements Serializable {
    private boolean haschange;
    private final int icon;
    private final String name;
    private final int maxprogress;
    private final int chushi;
    private int progress;
    private int oldprogress;
    private final int iconNormal;

    public Bean_Myadjust(boolean haschange, int icon, String name, int maxprogress, int chushi, int progress, int iconNormal) {
        this.haschange = haschange;
        this.icon = icon;
        this.name = name;
        this.maxprogress = maxprogress;
        this.chushi = chushi;
        this.progress = progress;
        this.oldprogress = chushi;
        this.iconNormal = iconNormal;
    }

    public boolean isHaschange() {
        return haschange;
    }

    public void setHaschange(boolean haschange) {
        this.haschange = haschange;
    }

    public int getIcon() {
        // The icon follows haschange, so calling setHaschange alone switches the icon that is
        // shown.
        return haschange ? icon : iconNormal;
    }

    public String getName() {
        return name;
    }

    public int getMaxprogress() {
        return maxprogress;
    }

    public int getChushi() {
        return chushi;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOldprogress() {
        return oldprogress;
    }

    public void setOldprogress(int oldprogress) {
        this.oldprogress = oldprogress;
    }
}
