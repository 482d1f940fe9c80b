/*
 * Runs the app's AdManager against the test ad server inside Robolectric and checks results
 * through Android log tags, shown dialogs and views. Every test starts from a Home launch that has
 * already received both ads, with the log cleared so only the test's own messages are counted. The
 * timer test advances the main looper clock instead of waiting in real time.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import static com.draronor.indiansherwaniphotosuit.AppHarness.startAdServer;
import static com.draronor.indiansherwaniphotosuit.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draronor.indiansherwaniphotosuit.vq1.Home;
import com.selnenia.adsdk.SdkConfig;
import com.ucweb.union.mediation.AdCallback;
import com.ucweb.union.mediation.AdConfig;
import com.ucweb.union.mediation.AdSizeRequest;
import com.ucweb.union.mediation.adapters.FacebookAdapter;
import com.ucweb.union.mediation.adapters.UnionAdapter;
import com.ucweb.union.mediation.base.BannerRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private AdServer server;
    private Home home;

    /** The launcher sets the ads going; both stored ads have arrived once both are reported. */
    @Before
    public void setUp() throws Exception {
        server = startAdServer("stubs/ads.json");
        home = Robolectric.buildActivity(Home.class).setup().get();
        // Two reports mean both the banner and the popup ad have been fetched and stored; the
        // later store queries depend on them.
        waitFor(() -> server.getReports().size() >= 2);
        // Clearing here keeps setup's own log lines out of every assertion below.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects the messages logged under one tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void mediationRunsAnInterstitialThroughBothAdapters() {
        AdManager.getInstance().loadMediation(home);
        List<String> requests = logs("InterstitialRequest");
        // The facebook interstitial must both load and show; the message list is used as the
        // failure text.
        assertTrue(requests.toString(), requests.contains("loaded by facebook") && requests.contains("shown by facebook"));
        // The union side shows up as the latest AlertDialog; its title may be either ad's app
        // name, since either row can come first from the store.
        AlertDialog union = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(union.isShowing());
        String title = shadowOf(union).getTitle().toString();
        assertTrue(title, title.equals("Photo Frames") || title.equals("Sticker Pack"));
    }

    @Test
    public void vservInterstitialIsLoadedAndShownPastTheExpiryDate() {
        AdManager.getInstance().loadInterstitial(home);
        AdManager.getInstance().showInterstitial();
        // The exact sequence pins down the order in which AdManager calls the view logging under
        // the VservAdView tag.
        assertEquals(List.of("created, ux type 1", "setZoneId YOUR_VSERV_ZONE_ID", "setUxType 1", "loadAd", "cacheAd", "showAd"), logs("VservAdView"));
    }

    @Test
    public void adTimerShowsAnInterstitialOnceADay() {
        // Nothing shows before a full day: 23 hours give no VservAdView calls, the 24th hour gives
        // the first showAd, and one more day gives the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        assertEquals(0, logs("VservAdView").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(1, logs("VservAdView").stream().filter("showAd"::equals).count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(2, logs("VservAdView").stream().filter("showAd"::equals).count());
    }

    @Test
    public void bannersComeThroughBothAdapters() {
        UnionAdapter union = new UnionAdapter();
        union.loadAd(new BannerRequest(), home, new AdConfig("banner"), new AdSizeRequest(), new AdCallback());
        // The union container's first child is the text view AdView filled, so its text starts
        // with a stored app name.
        String shown = ((TextView) union.getContainer().getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("Photo Frames") || shown.startsWith("Sticker Pack"));
        // A tap must start a VIEW intent for the stored click url on the loopback host.
        union.getContainer().performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("http://127.0.0.1/apps/"));

        FacebookAdapter facebook = new FacebookAdapter();
        facebook.loadAd(new BannerRequest(), home, new AdConfig("banner"), new AdSizeRequest(), new AdCallback());
        // The facebook banner uses the facebook AdView itself as its container.
        assertTrue(facebook.getContainer() instanceof com.facebook.ads.AdView);
        assertEquals(List.of("loaded by facebook"), logs("BannerRequest"));

        // With no app key the union load must fail and log under the same BannerRequest tag, after
        // the facebook entry.
        SdkConfig.getInstance().setAppKey(null);
        union.loadAd(new BannerRequest(), home, new AdConfig("banner"), new AdSizeRequest(), new AdCallback());
        assertEquals(List.of("loaded by facebook", "failed in union"), logs("BannerRequest"));
    }
}
