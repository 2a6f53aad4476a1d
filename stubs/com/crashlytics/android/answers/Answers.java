/* Stand-in for the Answers analytics service: events are only written to the log. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.toString());
    }

    public void logShare(ShareEvent event) {
        Log.d("Answers", event.toString());
    }
}
