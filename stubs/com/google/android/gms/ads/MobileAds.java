/* Stand-in for the ad service's entry point: nothing is initialised. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New on every call; the library returns one singleton.
        return new RewardedVideoAd();
    }
}
