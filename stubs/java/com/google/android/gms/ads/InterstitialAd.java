// Stand-in for the ad service (Google Mobile Ads), not rebuilt: no interstitial ever loads, so isLoaded() is false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here; in Mobile Ads it turns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
