/*
 * Tags a ratio-list entry with one ScaleType; the type is all this class adds to WBRes.
 */
package mobi.alriro.squarequick.resource.res;

import mobi.alriro.lib.resource.WBRes;

/** A canvas ratio in the ratio list. */
public class ScaleRes extends WBRes {

    /**
     * One value per preset canvas shape offered in the ratio list.
     */
    public enum ScaleType {
        INS_11, INS_45, PINTEREST, COVER, TWITTER, YOUTUBE
    }

    private ScaleType scaleType;

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
