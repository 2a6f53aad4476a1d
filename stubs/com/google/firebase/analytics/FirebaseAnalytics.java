// Stand-in for Firebase Analytics: nothing is recorded or sent.
package com.google.firebase.analytics;

import android.os.Bundle;

public class FirebaseAnalytics {
    public void logEvent(String name, Bundle params) {
    }
}
