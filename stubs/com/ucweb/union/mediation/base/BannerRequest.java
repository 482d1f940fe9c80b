/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.base;

import com.ucweb.union.mediation.util.CommonUtil;

/** A banner request: logs what its adapter reports. */
public class BannerRequest {
    private static final String TAG = "BannerRequest";

    public void onAdLoaded(BannerAdapter adapter) {
        CommonUtil.log((Object) TAG, "loaded by " + adapter.getAdId());
    }

    public void onAdFailed(BannerAdapter adapter) {
        CommonUtil.log((Object) TAG, "failed in " + adapter.getAdId());
    }

    public void onAdClicked(BannerAdapter adapter) {
        CommonUtil.log((Object) TAG, "clicked in " + adapter.getAdId());
    }
}
