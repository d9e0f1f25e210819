// Stand-in for Google Mobile Ads (AdMob): serves no ad. The app only declares fields of this type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
