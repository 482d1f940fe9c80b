/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation;

import android.app.Activity;

import com.ucweb.union.mediation.adapters.FacebookAdapter;
import com.ucweb.union.mediation.adapters.UnionAdapter;
import com.ucweb.union.mediation.base.InterstitialAdapter;
import com.ucweb.union.mediation.base.InterstitialRequest;
import com.ucweb.union.mediation.util.CommonUtil;

/** Loads an interstitial for an ad unit through each network adapter, then shows it. */
public class g_2 {
    private final Activity activity;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    public void a(d_2 unit) {
        InterstitialAdapter[] adapters = { new UnionAdapter(), new FacebookAdapter() };
        for (InterstitialAdapter adapter : adapters) {
            try {
                adapter.loadAd(new InterstitialRequest(), activity, new AdConfig(unit.placementId), new AdCallback());
                adapter.showAd();
            } catch (RuntimeException e) {
                CommonUtil.logError("Mediation", adapter.getAdId() + ": " + e);
            }
        }
    }
}
