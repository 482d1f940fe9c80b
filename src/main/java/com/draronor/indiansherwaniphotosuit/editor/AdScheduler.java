/*
 * Runs a repeating interstitial cycle on the main looper. start posts the most recently
 * constructed scheduler after its interval, and each run loads and shows an interstitial through
 * AdManager, then posts itself again. Only the last instance is tracked, in a static field.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads and shows an interstitial through AdManager once each interval, on the main thread.
 */
public class AdScheduler implements Runnable {

	private static AdScheduler current;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final Activity activity;
	private long interval;

	public AdScheduler(Context context, Activity activity) {
		this.activity = activity;
		current = this;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Starts the scheduler created last; an earlier one stops.
	 */
	public static void start() {
		// Clearing every callback on this private handler first means at most one cycle is ever
		// pending, even when start is called twice.
		handler.removeCallbacksAndMessages(null);
		if (current != null) {
			handler.postDelayed(current, current.interval);
		}
	}

	@Override
	public void run() {
		AdManager.getInstance().loadInterstitial(activity);
		AdManager.getInstance().showInterstitial();
		handler.postDelayed(this, interval);
	}
}
