/*
 * Keeps process-wide state: the maximum size a collage is shown at, and a singleton bound to the
 * Application.
 */
package mobi.alriro.newsticker.collagelib;

import android.app.Application;

/** The largest size a collage is shown at, kept for the whole app. */
public class CollageConfig {

    private static CollageConfig instance;
    private static int maxShowWidth;
    private static int maxShowHeight;
    private final Application application;

    private CollageConfig(Application application) {
        this.application = application;
    }

    /**
     * Independent of CreateSingleton and can be called at any time; each call overwrites both
     * values.
     */
    public static void InitMaxShowSize(int width, int height) {
        maxShowWidth = width;
        maxShowHeight = height;
    }

    /**
     * Only the first call creates the instance; later calls, even with a different Application,
     * are ignored.
     */
    public static void CreateSingleton(Application application) {
        if (instance == null) {
            instance = new CollageConfig(application);
        }
    }
}
