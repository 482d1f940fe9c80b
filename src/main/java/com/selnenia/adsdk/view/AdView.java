/*
 * Builds banner views from the ad rows AdStore returns for the app key held by SdkConfig. loadAd
 * reads the first row's name, description and click url, shows the first two in a TextView and
 * makes a tap open the url. storedAd and open are package-level, so InterstitialView reuses the
 * same lookup and launch.
 */
package com.selnenia.adsdk.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdEventListener;
import com.selnenia.adsdk.BannerSize;
import com.selnenia.adsdk.SdkConfig;
import com.selnenia.adsdk.ad.AdStore;

/**
 * A banner that shows the newest stored ad for the app's key; a tap opens the ad's link.
 */
public class AdView extends FrameLayout {
    private String placementId;
    private AdEventListener listener;

    /**
     * Private, so views come only from create, which sets the placement and uses the BannerSize
     * width and height as layout params.
     */
    private AdView(Context context) {
        super(context);
    }

    public static AdView create(Context context, String placementId, BannerSize size) {
        AdView view = new AdView(context);
        view.placementId = placementId;
        view.setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight()));
        return view;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] ad = storedAd(getContext());
        // With no cursor the view keeps whatever it showed before, and its click handler is left
        // unchanged.
        if (ad == null) {
            return;
        }
        // Clearing first stops repeated loads from stacking one TextView on another.
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(ad[0] + "\n" + ad[1]);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(getContext(), ad[2]);
            }
        });
    }

    /**
     * The app name, description and click url of the first ad AdStore gives, or null.
     */
    static String[] storedAd(Context context) {
        // The query key is SdkConfig's app key, so banners and interstitials read the same first
        // row.
        Cursor cursor = AdStore.getInstance(context).queryAds(new AdConfig(SdkConfig.getInstance().getAppKey()));
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            return new String[] { cursor.getString(cursor.getColumnIndexOrThrow("app_name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("app_desc")),
                    cursor.getString(cursor.getColumnIndexOrThrow("click_url")) };
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
    }

    static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity, and Android refuses such starts
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
