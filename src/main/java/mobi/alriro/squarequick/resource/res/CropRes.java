/*
 * Plain holder of a crop ratio and the image names of its two button states, read and written by
 * getters and setters.
 */
package mobi.alriro.squarequick.resource.res;

import mobi.alriro.lib.resource.WBRes;

/** A crop ratio x:y (0:0 for free) with its normal and selected button images. */
public class CropRes extends WBRes {
    /**
     * With y, this forms the ratio x:y, for example 4:5. The pair 0:0 means an unconstrained crop.
     */
    private int x;
    private int y;
    /**
     * Image name for the button when not selected; selimg is the one shown when selected.
     */
    private String showimg;
    private String selimg;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getSelimg() {
        return selimg;
    }

    public void setSelimg(String selimg) {
        this.selimg = selimg;
    }
}
