/*
 * Callbacks that the ratio and position bars send to whatever edits the photo.
 */
package mobi.alriro.squarequick.widget.scale;

/** What the ratio and position bars ask of the editor. */
public interface Clickpos {

    /** 1 fill, 2 centre, 3 shift left, 4 shift right. */
    void clickpos(int pos);

    /** A ratio was picked; PicScaleView.selpos holds it. */
    void clickscale(int pos);

    /** Zoom step from -100 (smallest) through 0 (fit) to 100 (fill). */
    void poschange(int pos);

    void closepos();

    /**
     * Sent by PicScaleView's OK button.
     */
    void closescale();

    /**
     * Sent when PicPosView is tapped.
     */
    void openscale();
}
