/*
 * Shows the same stored ad that AdView reads, as an AlertDialog on the activity SdkConfig holds.
 * The title is the app name and the message the description. Open launches the click url through
 * AdView.open.
 */
package com.selnenia.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnenia.adsdk.AdEventListener;
import com.selnenia.adsdk.SdkConfig;

/**
 * A full-screen ad: the newest stored ad in a dialog over SdkConfig's activity.
 */
public class InterstitialView {
    private final String placementId;
    private final AdEventListener listener;

    public InterstitialView(String placementId, AdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Shows nothing while no ad is stored.
     */
    public void show() {
        // The dialog needs an activity context, so both the lookup and the dialog use SdkConfig's
        // current activity.
        final Activity activity = SdkConfig.getInstance().getActivity();
        final String[] ad = AdView.storedAd(activity);
        if (ad == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(ad[0]).setMessage(ad[1])
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdView.open(activity, ad[2]);
                    }
                }).setNegativeButton("Close", null).show();
    }
}
