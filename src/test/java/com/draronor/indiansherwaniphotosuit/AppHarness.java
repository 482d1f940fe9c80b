/*
 * Helpers for the app's Robolectric tests. startAdServer clears cached SDK singletons, starts an
 * AdServer from a JSON file and points AdClient at it. waitFor polls a condition while draining
 * the main looper.
 */
package com.draronor.indiansherwaniphotosuit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnenia.adsdk.ad.AdStore;
import com.selnenia.adsdk.db.AdDatabase;
import com.selnenia.adsdk.log.Logger;
import com.selnenia.adsdk.request.AdClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * What the tests share: the ad server stand-in on a loopback port, and a fresh start for the
 * singletons that an earlier test's application left behind.
 */
public final class AppHarness {

    public static AdServer startAdServer(String adsJson) throws Exception {
        // Sets each class's static instance field to null by reflection, so no object built for an
        // earlier test's application is reused.
        for (Class<?> type : new Class<?>[] { AdDatabase.class, AdStore.class, Logger.class }) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AdServer server = new AdServer(new File(adsJson), 0);
        // Set before any activity starts, so requests made during setup already use this server's
        // base URL.
        AdClient.serverUrl = server.getBaseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the ten-second limit, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            // Idling runs posted main-looper work, so results handed over from other threads can
            // land before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
