/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.base;

import android.app.Activity;

import com.ucweb.union.mediation.AdCallback;
import com.ucweb.union.mediation.AdConfig;

public interface InterstitialAdapter {
    void loadAd(InterstitialRequest request, Activity activity, AdConfig config, AdCallback callback);

    void showAd();

    String getAdId();
}
