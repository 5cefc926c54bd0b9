// Stand-in for the ad network's interstitial load callback (no ad service is rebuilt here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
	public void onAdLoaded(InterstitialAd ad) {
	}
	public void onAdFailedToLoad(LoadAdError adError) {
	}
}
