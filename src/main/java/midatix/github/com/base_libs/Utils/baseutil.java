/*
 * Plain mutable statics: dpsize stays 1 and typeface stays null until some code assigns them.
 */
package midatix.github.com.base_libs.Utils;

import android.graphics.Typeface;

/** Values the Application shares with the library code: the pixel size of 1dp and the text font. */
public class baseutil {
    public static float dpsize = 1;
    public static Typeface typeface;
}
