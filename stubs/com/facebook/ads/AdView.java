/*
 * Stand-in for Facebook's Audience Network SDK (an ad service, not to be had here).
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner: a load reports loaded and an impression for a placement id, an error without one.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;
    private ImpressionListener impressionListener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
    }

    public void disableAutoRefresh() {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setImpressionListener(ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    /** Drops the listeners and what the banner shows. */
    public void destroy() {
        adListener = null;
        impressionListener = null;
        removeAllViews();
    }

    /**
     * Reports at once, on the caller's thread; the Audience Network SDK fetches the ad over the
     * network and calls back later.
     */
    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            adListener.onError(this, new AdError("No placement id"));
            return;
        }
        adListener.onAdLoaded(this);
        if (impressionListener != null) {
            impressionListener.onLoggingImpression(this);
        }
    }
}
