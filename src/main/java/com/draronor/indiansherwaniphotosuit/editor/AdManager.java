/*
 * Singleton that sets up and drives the app's ad SDKs. It initialises and loads a mediation unit,
 * configures and starts the SdkConfig SDK, and builds and shows VservAdView interstitials. It also
 * starts an AdScheduler with a one-day interval. Interstitial loading and showing are both gated
 * by isExpired, which compares the current time with a fixed date string, so before that date both
 * calls do nothing. showInterstitial uses the view created by loadInterstitial, so
 * loadInterstitial must run first.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.app.Activity;
import android.content.Context;

import com.selnenia.adsdk.SdkConfig;
import com.ucweb.union.mediation.d_2;
import com.ucweb.union.mediation.e_2;
import com.ucweb.union.mediation.g_2;
import com.vserv.android.ads.api.VservAdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdManager {
	
	/**
	 * Created eagerly when the class loads, and returned by every getInstance call.
	 */
	private static AdManager instance = new AdManager();
	private static boolean enabled=true;
	g_2 mediator;
    d_2 adUnit;
	public static AdManager getInstance() {
		return instance;
	}

	VservAdView vservAd;

	private AdScheduler scheduler;

	public void initMediation(Context context){
		com.ucweb.union.mediation.h.a(context);
	}
	public void loadMediation(Activity activity){
		mediator = new g_2(activity);
        try
        {
            adUnit = d_2.a("YOUR_MEDIATION_PUB_ID");
            mediator.a(adUnit);
        }
        catch(e_2 e)
        {
            e.printStackTrace();
        }
	}
	public void onResume(Activity activity) {
	}
	public void onError(int i) {
	}
	public void onAdClosed() {
	}
	public void onPause(Activity activity) {
	}
	public void onDestroy(Activity activity) {
	}
	public void onAdLoaded() {
	}
	public void onStart(Activity activity) {
	}
	public void onStop(Activity activity) {
	}
	public void onBackPressed(Activity activity) {
	}

	
	public void initSelneniaAds(Activity activity) {
		// The app key is set before init, and startSelneniaAds sets it again.
		SdkConfig.getInstance().setAppKey("YOUR_SELNENIA_APP_KEY");
		SdkConfig.getInstance().init(activity);
		
	}
	public void startSelneniaAds(Activity activity) {
		SdkConfig.getInstance().prepare();
        SdkConfig.getInstance().start();
        SdkConfig.getInstance().setActivity(activity);
		SdkConfig.getInstance().setAppKey("YOUR_SELNENIA_APP_KEY");
		SdkConfig.getInstance().setDebugMode(false);
	}
	
	public void loadInterstitial(Activity activity){
		if(isExpired()){
			// A new view is built on each call, replacing any earlier one, and it is cached right
			// after loading.
			vservAd = new VservAdView(activity, "",VservAdView.UX_INTERSTITIAL);
			vservAd.setZoneId("YOUR_VSERV_ZONE_ID");
			vservAd.setUxType(VservAdView.UX_INTERSTITIAL);
			vservAd.loadAd();
			vservAd.cacheAd();
		}
	}
	public void showInterstitial(){
		if(isExpired()){
			vservAd.showAd();
		}
	}
	
	/*************** Scheduler Module******************/

	public void startAdTimer(Context context, Activity activity) {
		scheduler = new AdScheduler(context, activity);

		// 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the 1L keeps the product in long
		// arithmetic.
		final long interval = 1L * 24 * 60 * 60 * 1000;
		scheduler.setInterval(interval);
		// start is called on the class, not on the scheduler instance built above.
		AdScheduler.start();
	}

	String expiryDateText = "10/10/2015";
	Date expiryDate;

	// Interstitials are only used once the current date is past expiryDateText.
	private boolean isExpired(){
		// The date is reparsed on every call in day/month/year order; since after is strict, the
		// exact parsed instant still returns false.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
		try {
			expiryDate=simpleDateFormat.parse(expiryDateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date currentDate=new Date();
		return currentDate.after(expiryDate);
	}

}
