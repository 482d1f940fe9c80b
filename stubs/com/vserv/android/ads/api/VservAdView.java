/*
 * Stand-in for Vserv's ad SDK (an ad service, not to be had here): it logs each call and shows
 * nothing.
 */
package com.vserv.android.ads.api;

import android.content.Context;
import android.util.Log;

public class VservAdView {
	public static final int UX_INTERSTITIAL = 1;
	private static final String TAG = "VservAdView";

	public VservAdView(Context context, String zoneId, int uxType) {
		Log.i(TAG, "created, ux type " + uxType);
	}

	public void setZoneId(String zoneId) {
		Log.i(TAG, "setZoneId " + zoneId);
	}

	public void setUxType(int uxType) {
		Log.i(TAG, "setUxType " + uxType);
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	public void cacheAd() {
		Log.i(TAG, "cacheAd");
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}
}
