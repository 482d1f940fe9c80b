/*
 * Connects the imported adsdk library to the mediation interfaces for banners and interstitials.
 * Both loadAd methods first take the SdkConfig singleton through init, prepare, start, debug mode
 * off and setActivity, in that order, and then create the ad for the configured placement id. The
 * banner view is kept for getContainer and the interstitial view for showAd.
 */
package com.ucweb.union.mediation.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.selnenia.adsdk.AdEventListener;
import com.selnenia.adsdk.AdUtil;
import com.selnenia.adsdk.BannerSize;
import com.selnenia.adsdk.PlacementConfig;
import com.selnenia.adsdk.SdkConfig;
import com.selnenia.adsdk.view.AdView;
import com.selnenia.adsdk.view.InterstitialView;
import com.ucweb.union.mediation.AdCallback;
import com.ucweb.union.mediation.AdConfig;
import com.ucweb.union.mediation.AdSizeRequest;
import com.ucweb.union.mediation.base.BannerAdapter;
import com.ucweb.union.mediation.base.BannerLoader;
import com.ucweb.union.mediation.base.BannerRequest;
import com.ucweb.union.mediation.base.InterstitialAdapter;
import com.ucweb.union.mediation.base.InterstitialRequest;
import com.ucweb.union.mediation.util.CommonUtil;

public class UnionAdapter implements BannerAdapter, BannerLoader, InterstitialAdapter {

    public static final String ADAPTER_NAME = "union";
    private static final String LOG_TAG = UnionAdapter.class.getSimpleName();

    private AdView bannerView;
    private InterstitialView interstitialView;
    private boolean bannerLoaded = false;

    @Override
    public ViewGroup getContainer() {
        return bannerView;
    }

    @Override
    public void loadAd(final BannerRequest request, Activity activity, AdConfig config, AdSizeRequest size, AdCallback callback) {
        // Any exception from setup or the banner load is printed and reported as a failure through
        // the request, with this adapter as the argument.
        try {
            CommonUtil.log(LOG_TAG, " Request a Banner form Union Ad SDK...");
            // The banner path passes the activity to init, while the interstitial path passes the
            // application context.
            SdkConfig.getInstance().init(activity);
            SdkConfig.getInstance().prepare();
            SdkConfig.getInstance().start();
            SdkConfig.getInstance().setDebugMode(false);
            SdkConfig.getInstance().setActivity(activity);
            bannerLoaded = false;
            // The banner size comes from the library's default, not from the size argument.
            final BannerSize adSize = BannerSize.create(BannerSize.DEFAULT, activity);
            AdUtil.log("NewSize width:" + adSize.getWidth());
            AdUtil.log("NewSize height:" + adSize.getHeight());

            // Replaces any earlier banner view, so getContainer returns the one created by the
            // latest call.
            bannerView = AdView.create(activity.getApplicationContext(), config.getPlacementId(), adSize);
            bannerView.setAdListener(new AdEventListener() {
            });
            bannerView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            request.onAdFailed(this);
        }
    }

    /**
     * There is no try/catch here, so an exception from setup or createInterstitial reaches the
     * caller and the request gets no failure call.
     */
    @Override
    public void loadAd(final InterstitialRequest request, Activity activity, AdConfig config, AdCallback callback) {
        new PlacementConfig().setPlacementId(config.getPlacementId());
        SdkConfig.getInstance().init(activity.getApplicationContext());
        SdkConfig.getInstance().prepare();
        SdkConfig.getInstance().start();
        SdkConfig.getInstance().setDebugMode(false);
        SdkConfig.getInstance().setActivity(activity);
        interstitialView = SdkConfig.getInstance().createInterstitial(config.getPlacementId(), new AdEventListener() {
        });
    }

    @Override
    public void showAd() {
        // show is called without checking load state; nothing happens only when no interstitial
        // has been created.
        if (interstitialView != null) {
            interstitialView.show();
        }
    }

    @Override
    public String getAdId() {
        // The identifier this adapter reports to the mediation layer.
        return ADAPTER_NAME;
    }
}
