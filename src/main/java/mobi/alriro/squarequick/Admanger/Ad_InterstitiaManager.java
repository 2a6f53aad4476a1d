/*
 * getManager creates the one manager lazily on first call. Each load builds its own ad on the
 * application context, takes the unit id from KeyManager, and shows the ad from its own load
 * callback.
 */
package mobi.alriro.squarequick.Admanger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.squarequick.application.SquareQuickApplication;

/**
 * The full-screen ad shown after a save. One manager for the app; each load requests a new ad
 * under the save key and shows it as soon as it has loaded.
 */
public class Ad_InterstitiaManager {
    private static Ad_InterstitiaManager manager;

    public static Ad_InterstitiaManager getManager() {
        if (manager == null) {
            manager = new Ad_InterstitiaManager();
        }
        return manager;
    }

    public void loadGoogelInterstitialAd() {
        // Each call makes a new ad object, which the listener closure keeps reachable; two calls
        // start two loads, and each shows itself when it arrives.
        final InterstitialAd ad = new InterstitialAd(SquareQuickApplication.context);
        ad.setAdUnitId(KeyManager.getmanager().getvalue(KeyManager.saveFullkey));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A failed load shows nothing, since only onAdLoaded is overridden.
                ad.show();
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }
}
