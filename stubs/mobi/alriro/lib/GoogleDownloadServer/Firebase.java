// Stand-in for the app's analytics access: there is no analytics service here, so none is handed out.
package mobi.alriro.lib.GoogleDownloadServer;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Firebase {
    public static final String M_FILTER = "filter";
    public static final String FIREBASE_CLICK_OPTIONS = "click_options";

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return null;
    }
}
