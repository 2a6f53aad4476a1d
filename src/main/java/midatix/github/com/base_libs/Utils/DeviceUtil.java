/*
 * Converts dp to pixels using the context's display density.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;

public class DeviceUtil {

    /** dp to pixels, rounded. */
    public static int dp2px(int dp, Context context) {
        // The +0.5 rounds the result: 3dp at density 2.75 is 8.25, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
