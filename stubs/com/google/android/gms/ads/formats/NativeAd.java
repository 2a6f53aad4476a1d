/* Stand-in for the ad service's native ad: no ad is ever loaded. */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
