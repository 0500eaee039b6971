// Stand-in for the ad service (Google Mobile Ads), not rebuilt: the banner size constant the app names.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no width or height, unlike the Mobile Ads constant.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
