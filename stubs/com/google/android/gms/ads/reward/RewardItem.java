/* Stand-in for the ad service's reward: never handed out by the stand-in ads. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
