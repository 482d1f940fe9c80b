/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.base;

import com.ucweb.union.mediation.util.CommonUtil;

/** An interstitial request: logs what its adapter reports. */
public class InterstitialRequest {
    private static final String TAG = "InterstitialRequest";

    public void onAdLoaded(InterstitialAdapter adapter) {
        CommonUtil.log((Object) TAG, "loaded by " + adapter.getAdId());
    }

    public void onAdFailed(InterstitialAdapter adapter) {
        CommonUtil.log((Object) TAG, "failed in " + adapter.getAdId());
    }

    public void onAdClicked(InterstitialAdapter adapter) {
        CommonUtil.log((Object) TAG, "clicked in " + adapter.getAdId());
    }

    public void onAdShown(InterstitialAdapter adapter) {
        CommonUtil.log((Object) TAG, "shown by " + adapter.getAdId());
    }

    public void onAdDismissed(InterstitialAdapter adapter) {
        CommonUtil.log((Object) TAG, "dismissed in " + adapter.getAdId());
    }
}
