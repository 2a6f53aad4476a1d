/* Stand-in for the banner ad loader: puts an empty banner (never loads an ad) into the container. */
package mobi.alriro.lib.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class AdmobAdLoder {

    private AdView adView;

    public void loadAdView(Activity activity, ViewGroup container, String unitId) {
        adView = new AdView(activity);
        container.removeAllViews();
        container.addView(adView);
    }

    public AdView getAdView() {
        return adView;
    }
}
