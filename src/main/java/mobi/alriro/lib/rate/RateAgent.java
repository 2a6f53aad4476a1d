/*
 * Keeps a use counter in private shared preferences and shows RateDialog on the single call whose
 * count equals the limit.
 */
package mobi.alriro.lib.rate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import mobi.alriro.lib.rate.dialog.RateDialog;

/** Counts the uses of the app and asks for a rating at the use set by {@link #setLimit}. */
public class RateAgent {
    private static final String PREFS = "rate_agent";
    private static final String COUNT = "count";
    /**
     * Zero until setLimit runs, and counts start at one, so nothing shows before then; with a
     * limit of 5 the dialog appears on the fifth call only, because later counts pass the limit.
     */
    private static int limit;

    public static void setLimit(int uses) {
        limit = uses;
    }

    /** Counts one use; returns whether the rate dialog was shown for it. */
    public static boolean active(Activity activity, Feedback feedback) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(COUNT, 0) + 1;
        prefs.edit().putInt(COUNT, count).apply();
        if (count != limit) {
            return false;
        }
        new RateDialog(activity, RateDialog.Mode.Like, feedback).show();
        return true;
    }
}
