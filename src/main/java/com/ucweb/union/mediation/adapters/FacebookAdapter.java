/*
 * Connects the Facebook ads SDK to the mediation interfaces for banners and interstitials. Each
 * loadAd builds an SDK ad object for the configured placement id, registers a listener and starts
 * an asynchronous load. The listener turns SDK events into calls on the request object of that
 * load, always passing this adapter. The banner view is kept so the mediation layer can read it
 * through getContainer. The interstitial is kept until showAd displays it.
 */
package com.ucweb.union.mediation.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ucweb.union.mediation.AdCallback;
import com.ucweb.union.mediation.AdConfig;
import com.ucweb.union.mediation.AdSizeRequest;
import com.ucweb.union.mediation.base.BannerAdapter;
import com.ucweb.union.mediation.base.BannerLoader;
import com.ucweb.union.mediation.base.BannerRequest;
import com.ucweb.union.mediation.base.InterstitialAdapter;
import com.ucweb.union.mediation.base.InterstitialRequest;
import com.ucweb.union.mediation.util.CommonUtil;

public class FacebookAdapter implements BannerAdapter, BannerLoader, InterstitialAdapter {

    /**
     * getAdId returns this value as the adapter's identifier.
     */
    public static final String ADAPTER_NAME = "facebook";
    private static final String LOG_TAG = FacebookAdapter.class.getSimpleName();

    private AdView bannerView;
    private InterstitialAd interstitialAd;

    @Override
    public ViewGroup getContainer() {
        return bannerView;
    }

    @Override
    public void loadAd(final BannerRequest request, Activity activity, AdConfig config, AdSizeRequest size, AdCallback callback) {
        CommonUtil.log(LOG_TAG, " Request a Banner form Facebook Ad SDK...");
        // Always requests a 320x50 banner without consulting the size argument. Each call destroys
        // and replaces bannerView, so getContainer returns the most recent banner, loaded or not.
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new AdView(activity, config.getPlacementId(), AdSize.BANNER_320_50);
        // With auto refresh off, the view keeps the one ad fetched by this call until loadAd runs
        // again.
        bannerView.disableAutoRefresh();
        bannerView.setAdListener(new AdListener() {
            // The anonymous listener captures the request of this call, so results go to the
            // caller that started this particular load.
            @Override
            public void onError(Ad ad, AdError adError) {
                CommonUtil.log(LOG_TAG, " Banner is failed ...");
                CommonUtil.logError(LOG_TAG, adError.getErrorMessage());
                request.onAdFailed(FacebookAdapter.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CommonUtil.log(LOG_TAG, " Banner is loaded ...");
                request.onAdLoaded(FacebookAdapter.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                CommonUtil.log(LOG_TAG, " Banner is clicked ...");
                request.onAdClicked(FacebookAdapter.this);
            }
        });
        // Impressions are only logged; the request receives no callback for them.
        bannerView.setImpressionListener(new ImpressionListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                CommonUtil.log(LOG_TAG, ad.toString());
            }
        });
        // The load runs asynchronously, so results arrive only through the listener registered
        // above.
        bannerView.loadAd();
    }

    @Override
    public void loadAd(final InterstitialRequest request, Activity activity, AdConfig config, AdCallback callback) {
        // Each call replaces interstitialAd, so showAd acts on the most recently requested
        // interstitial.
        interstitialAd = new InterstitialAd(activity, config.getPlacementId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                CommonUtil.log(LOG_TAG, " Interstitial Ad is failed ...");
                CommonUtil.logError(LOG_TAG, adError.getErrorMessage());
                request.onAdFailed(FacebookAdapter.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CommonUtil.log(LOG_TAG, " Interstitial Ad is loaded ...");
                request.onAdLoaded(FacebookAdapter.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                CommonUtil.log(LOG_TAG, " Interstitial Ad is clicked ...");
                request.onAdClicked(FacebookAdapter.this);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                CommonUtil.log(LOG_TAG, " Interstitial Ad is displaied ...");
                request.onAdShown(FacebookAdapter.this);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                CommonUtil.log(LOG_TAG, " Interstitial Ad is dismissed ...");
                request.onAdDismissed(FacebookAdapter.this);
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showAd() {
        // If no load was started or the ad has not finished loading, nothing is shown and nothing
        // is reported.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public String getAdId() {
        return ADAPTER_NAME;
    }
}
