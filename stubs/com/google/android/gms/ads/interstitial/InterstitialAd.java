// Stand-in for the ad network's interstitial ad: no ad service is rebuilt here and no ad network
// can be reached, so every load answers through onAdFailedToLoad and no ad is ever shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError());
	}
	public void show(Activity activity) {
	}
}
