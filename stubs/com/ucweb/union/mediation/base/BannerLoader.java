/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.base;

import android.app.Activity;

import com.ucweb.union.mediation.AdCallback;
import com.ucweb.union.mediation.AdConfig;
import com.ucweb.union.mediation.AdSizeRequest;

public interface BannerLoader {
    void loadAd(BannerRequest request, Activity activity, AdConfig config, AdSizeRequest size, AdCallback callback);
}
