// Stand-in for the ad network's interstitial load callback (no ad service is rebuilt here).
package interstitial;

import ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
	public void onAdLoaded(InterstitialAd ad) {
	}
	public void onAdFailedToLoad(LoadAdError adError) {
	}
}
