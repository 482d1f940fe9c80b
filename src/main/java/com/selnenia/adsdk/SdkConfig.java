/*
 * Process-wide singleton that stores the app's key, the application context, the current activity
 * and the debug flag, and starts ad loading. init has to run before prepare and start, because
 * both pass the stored context on. start reads the key at the moment it is called, so setAppKey
 * must come first. Each start builds new AdLoader and PopupAdLoader instances for one shared
 * config.
 */
package com.selnenia.adsdk;

import android.app.Activity;
import android.content.Context;

import com.selnenia.adsdk.ad.AdLoader;
import com.selnenia.adsdk.ad.AdStore;
import com.selnenia.adsdk.ad.PopupAdLoader;
import com.selnenia.adsdk.view.InterstitialView;

/**
 * The SDK's public face: the app's key, its context and activity, and the start of ad loading.
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    /**
     * Package-private, so AdUtil reads it directly on every log call.
     */
    boolean debugMode;
    private Context context;
    private Activity activity;
    private String appKey;

    public static SdkConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity
        // alive through this static singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * The publisher key whose ads are fetched, kept and shown.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void prepare() {
        AdStore.getInstance(context);
    }

    /**
     * Fetches the key's banners and popups in the background and keeps them.
     */
    public void start() {
        AdConfig config = new AdConfig(appKey);
        new AdLoader(context, config).start();
        new PopupAdLoader(context, config).start();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public InterstitialView createInterstitial(String placementId, AdEventListener listener) {
        return new InterstitialView(placementId, listener);
    }
}
