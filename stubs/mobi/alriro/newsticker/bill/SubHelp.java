/* Stand-in for the store's subscription check: nothing can be bought here, so no one is subscribed. */
package mobi.alriro.newsticker.bill;

import android.content.Context;

public class SubHelp {
    public static boolean isSub(Context context) {
        return false;
    }
}
