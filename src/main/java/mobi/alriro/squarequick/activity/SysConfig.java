/*
 * Static constants and two helpers read across the app. AUTO_SIZE and EXPORT_SIZE are plain
 * mutable statics, set once at start and read later without locking.
 */
package mobi.alriro.squarequick.activity;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.application.SquareQuickApplication;

/** Output sizes and the screen and memory class the app adapts to. */
public class SysConfig {

    /** Values of the OUTSIZE setting. */
    public static final String AUTO = "auto";
    public static final String MAX = "max";
    public static final String MIX = "mix";

    /** Output widths in pixels; AUTO_SIZE is set from the screen at start. */
    public static final int MAX_SIZE = 2048;
    public static final int MIX_SIZE = 1024;
    public static int AUTO_SIZE = 1080;

    /** Export quality classes. */
    public static final int MINI = 0;
    public static final int MIDDLE = 1;
    public static final int LARGE = 2;
    /**
     * Starts at MIDDLE and holds one of MINI, MIDDLE or LARGE.
     */
    public static int EXPORT_SIZE = MIDDLE;

    /** A screen at most 480 px wide. */
    public static boolean isMinScreen() {
        // Returns false while the application context is not yet set, so early callers are treated
        // as having a larger screen.
        return SquareQuickApplication.context != null
                && ScreenInfoUtil.screenWidth(SquareQuickApplication.context) <= 480;
    }

    /** The longest side a photo is decoded at, by the memory class of the device. */
    public static int getImageQuality() {
        // Large memory wins when both flags are set: middle alone gives 1600, and neither gives
        // 1024.
        if (SquareQuickApplication.islargeMemoryDevice) {
            return 2048;
        }
        if (SquareQuickApplication.isMiddleMemoryDevice) {
            return 1600;
        }
        return 1024;
    }
}
