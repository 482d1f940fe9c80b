/*
 * Robolectric tests of the ad SDK, each driving one part of it against the local ad server and
 * checking what lands in the SDK's database, in the server's report list or in listener callbacks.
 * setUp starts a new server and takes the application context, and tearDown stops that server
 * after every test. The SDK is reached through static singletons and fields such as AdDatabase,
 * AdStore, Logger and AdClient.serverUrl, so each database test uses its own pub value and counts
 * only its own rows. Work the SDK hands to other threads is awaited with waitFor rather than
 * assumed done.
 */
package com.selnenia.adsdk;

import static com.draronor.indiansherwaniphotosuit.AppHarness.startAdServer;
import static com.draronor.indiansherwaniphotosuit.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.selnenia.adsdk.ad.AdLoader;
import com.selnenia.adsdk.ad.AdStore;
import com.selnenia.adsdk.ad.PopupAdLoader;
import com.selnenia.adsdk.db.AdDatabase;
import com.selnenia.adsdk.download.DownloadEntry;
import com.selnenia.adsdk.log.Logger;
import com.selnenia.adsdk.model.AdData;
import com.selnenia.adsdk.model.AdItem;
import com.selnenia.adsdk.model.AdListParser;
import com.selnenia.adsdk.net.AdLoader.AdLoadListener;
import com.selnenia.adsdk.net.AdTaskRunner;
import com.selnenia.adsdk.request.AdClient;
import com.selnenia.adsdk.task.event.Event;
import com.selnenia.adsdk.task.event.EventDispatcher;
import com.selnenia.adsdk.task.event.Listener;
import com.selnenia.adsdk.utils.crypto.XorCipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private AdServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = startAdServer("stubs/ads.json");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the ads-table rows whose pub column equals pub, closing the cursor before returning.
     */
    private int rows(String pub) {
        Cursor cursor = AdDatabase.getInstance(context).query(null, "pub = ?", new String[] { pub }, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void loadersSaveEachFetchedAdWithItsExpiryAndReportIt() {
        // Taken before the loads so the saved expiry can be bounded from below as well as above.
        long before = System.currentTimeMillis();
        // run() is called on the test thread, and the query right after relies on both loaders
        // having written their rows by then.
        new AdLoader(context, new AdConfig("loader")).run();
        new PopupAdLoader(context, new AdConfig("loader")).run();
        // Sorting by app_name fixes which row comes first, whichever loader saved it.
        Cursor cursor = AdDatabase.getInstance(context).query(null, "pub = ?", new String[] { "loader" }, "app_name");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Photo Frames", cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
        assertEquals("http://127.0.0.1/apps/photo-frames", cursor.getString(cursor.getColumnIndexOrThrow("click_url")));
        long expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
        // Each expiry must be its save time plus 20 minutes, 1,200,000 ms: with before at 5,000,
        // the value must be at least 1,205,000 and at most the current time plus 1,200,000.
        assertTrue(expire >= before + 20 * 60 * 1000 && expire <= System.currentTimeMillis() + 20 * 60 * 1000);
        cursor.close();
    }

    @Test
    public void serverDownOrUnparsableLeavesTheTableAsItWas() throws Exception {
        // With the server down, the first loader's request cannot connect.
        server.stop();
        new AdLoader(context, new AdConfig("broken")).run();
        File empty = File.createTempFile("ads", ".json");
        // The file has neither a banners nor a popups key, so the server's optJSONArray gives null
        // and the popups answer is the body null.
        Files.write(empty.toPath(), "{}".getBytes());
        AdServer unparsable = new AdServer(empty, 0);
        AdClient.serverUrl = unparsable.getBaseUrl();
        new PopupAdLoader(context, new AdConfig("broken")).run();
        unparsable.stop();
        // Neither the failed connection nor the null body may leave a row.
        assertEquals(0, rows("broken"));
    }

    private void insert(String pub, long expire) {
        // An empty AdData gives values carrying the pub from the config; expire is then
        // overwritten, so rows differ only in pub and expiry.
        ContentValues values = AdLoader.buildValues(new AdData(new JSONObject()), new AdConfig(pub));
        values.put("expire", expire);
        AdDatabase.getInstance(context).insertAd(values, null);
    }

    @Test
    public void storeGivesThePubsUnexpiredAdsLatestFirstAtMostFive() {
        long now = System.currentTimeMillis();
        // Six rows expiring one to six minutes from now, one that expired a second ago, and one of
        // another pub.
        for (int i = 1; i <= 6; i++) {
            insert("store", now + i * 60000L);
        }
        insert("store", now - 1000);
        insert("other", now + 3600000L);
        Cursor cursor = AdStore.getInstance(context).queryAds(new AdConfig("store"));
        // The store gives the unexpired rows, latest expiry first, cut to five. That drops the
        // one-minute row, while the expired row and the other pub's row never count.
        assertEquals(5, cursor.getCount());
        long last = Long.MAX_VALUE;
        while (cursor.moveToNext()) {
            long expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
            assertTrue(expire < last && expire > now);
            assertEquals("store", cursor.getString(cursor.getColumnIndexOrThrow("pub")));
            last = expire;
        }
        cursor.close();
        // The last row read is the two-minute one, since the list runs 6, 5, 4, 3, 2 minutes.
        assertEquals(now + 2 * 60000L, last);
        // A pub with no rows gives null, not an empty cursor.
        assertNull(AdStore.getInstance(context).queryAds(new AdConfig("none")));
    }

    @Test
    public void loggerSendsEachEntryThroughTheReportItsTypeNames() throws Exception {
        // One call per log type. The reports reach the server off the test thread, so the test
        // waits until all six are in.
        Logger.log(context, Logger.setFirstAccLog, 7);
        Logger.logWithExtras(context, Logger.setOptionLog, 1, "action", "a", "b", "c", "d");
        Logger.logWithExtras(context, Logger.setSilentDownload, 2, "event", "a", "b", "c", "d");
        Logger.logWithExtras(context, Logger.setShortcuts, 3, "shortcut", "a", "b", "c", "d");
        Logger.logWithMap(context, Logger.setUmSdkOptionLog, 4, "id5", new HashMap<String, String>(Map.of("k", "v")));
        Logger.logWithMap(context, Logger.setAppwallAccessLog, 5, "id6", null);
        waitFor(() -> server.getReports().size() >= 6);
        List<String> kinds = new ArrayList<String>();
        for (String report : server.getReports()) {
            // The kind is the text between kind= and the first &, so kind=log&value=7 gives log; a
            // report without & would make substring throw.
            kinds.add(report.substring("kind=".length(), report.indexOf('&')));
        }
        // The kinds arrive in call order, and the log types map in turn to log, action, event,
        // action_no_type, action_flag and flag.
        assertEquals(List.of("log", "action", "event", "action_no_type", "action_flag", "flag"), kinds);
        assertEquals("kind=log&value=7", server.getReports().get(0));
        // The map entry k=v is percent-encoded twice, %25 being an encoded %, and the id comes
        // last.
        assertTrue(server.getReports().get(4), server.getReports().get(4).endsWith("&map=%2560k%253Dv&id=id5"));
    }

    @Test
    public void parserAndItemsReadTheirSources() throws Exception {
        // campaign_id is given as a string and read as the int 12.
        List<AdItem> ads = AdListParser.parseAds("[{\"package\":\"p\",\"campaign_id\":\"12\",\"app_name\":\"A\",\"icon\":\"i\",\"click_url\":\"c\",\"desc\":\"d\"}]");
        assertEquals(1, ads.size());
        AdItem ad = ads.get(0);
        assertEquals(12, ad.getCampaignId());
        // app_name becomes the title, icon the icon url, click_url the download url, desc the
        // summary and package the package name.
        assertEquals("A|i|c|d|p", ad.getTitle() + "|" + ad.getIconUrl() + "|" + ad.getDownloadUrl() + "|" + ad.getSdkSummary() + "|" + ad.getPackageName());
        // The input has no rating, yet the score must lie between 3 and 5.
        assertTrue(ad.getRateScore() >= 3f && ad.getRateScore() <= 5f);
        try {
            // Every key is required: an object with only package must throw JSONException.
            AdListParser.parseAds("[{\"package\":\"p\"}]");
            fail("a missing key parses");
        } catch (org.json.JSONException expected) {
        }

        MatrixCursor cursor = new MatrixCursor(new String[] { "c0", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10" });
        // The cursor constructor reads by column position: 1 title, 2 url, 4 size, 8 version code,
        // 9 icon, 10 package. The blank columns are not checked, and the string 300 becomes size
        // 300.
        cursor.addRow(new Object[] { "", "title", "url", "", "300", "", "", "", "4", "icon", "pkg" });
        cursor.moveToFirst();
        AdItem fromCursor = new AdItem(cursor, true);
        assertEquals("title|url|300|4|icon|pkg", fromCursor.getTitle() + "|" + fromCursor.getDownloadUrl() + "|" + fromCursor.getSize() + "|" + fromCursor.getVersionCode() + "|" + fromCursor.getIconUrl() + "|" + fromCursor.getPackageName());

        DownloadEntry entry = new DownloadEntry();
        entry.downloadUrl = "url";
        entry.size = 5;
        entry.title = "t";
        entry.versionCode = "9";
        entry.sign = "s";
        AdItem fromEntry = new AdItem(entry);
        assertEquals("url|5|t|9|s", fromEntry.getDownloadUrl() + "|" + fromEntry.getSize() + "|" + fromEntry.getTitle() + "|" + fromEntry.getVersionCode() + "|" + fromEntry.getSign());

        AdItem fromJson = new AdItem();
        // packageId fills the campaign id and rateScore keeps 4.5. gpUrl is absent and must come
        // out empty, not null, or the joined string would end in null.
        fromJson.fromJson(new JSONObject("{\"packageId\":3,\"title\":\"j\",\"rateScore\":4.5}"));
        assertEquals("3|j|4.5|", fromJson.getCampaignId() + "|" + fromJson.getTitle() + "|" + fromJson.getRateScore() + "|" + fromJson.getGpUrl());
    }

    /** Records what AdTaskRunner hands a listener, one line each. */
    private static class Recorder implements AdLoadListener {
        /**
         * Synchronized because the runner calls back from its worker threads while the test thread
         * reads the list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public void onStart() {
            calls.add("start");
        }

        public void onError(Exception e) {
            calls.add("error");
        }

        public void onSuccess(Map<String, List<String>> headers, InputStream in, int max, String charset) {
            // The \\A delimiter makes next() return the whole body as one token, which is ok for a
            // log request; an empty body would make next() throw.
            calls.add("success " + new Scanner(in, charset).useDelimiter("\\A").next());
        }

        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void taskRunnerLoadsThroughItsWorkersAndStopEndsThem() throws Exception {
        AdTaskRunner runner = new AdTaskRunner(1, 2);
        Recorder ok = new Recorder();
        Recorder missing = new Recorder();
        Recorder unreachable = new Recorder();
        // The log path answers ok, so this load succeeds. The nothing path gets a 404, which must
        // end in start and error with no finish.
        runner.load(server.getBaseUrl() + "log?kind=test", null, null, 5000, "UTF-8", ok);
        runner.load(server.getBaseUrl() + "nothing", null, null, 5000, "UTF-8", missing);
        waitFor(() -> ok.calls.contains("finish") && missing.calls.size() == 2);
        // With the server stopped, the third load fails to connect and also ends in start and
        // error.
        server.stop();
        runner.load(server.getBaseUrl() + "banners", null, null, 5000, "UTF-8", unreachable);
        waitFor(() -> unreachable.calls.size() == 2);
        assertEquals(List.of("start", "success ok", "finish"), ok.calls);
        assertEquals(List.of("start", "error"), missing.calls);
        assertEquals(List.of("start", "error"), unreachable.calls);

        // stop() runs on its own thread with a 10-second join, so a hanging stop fails the test
        // instead of stalling it.
        Thread stopper = new Thread(runner::stop);
        stopper.start();
        stopper.join(10000);
        assertFalse(stopper.isAlive());
        // The test then polls until no live thread has net.TaskExecutor in its stack, that is,
        // until the workers have ended.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.isAlive()
                && List.of(Thread.getAllStackTraces().get(t)).toString().contains("net.TaskExecutor")));
    }

    /** A listener class of its own, so that an event can name it. */
    private static class Picked implements Listener {
        /**
         * Synchronized because the dispatcher delivers events on its own thread after start().
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());

        public void onEvent(String name, Event event) {
            got.add(name);
        }
    }

    /**
     * A subclass of Picked. An event naming Picked.class skips it, which shows the class filter
     * matches the exact class.
     */
    private static class Other extends Picked {
    }

    @Test
    public void dispatcherDeliversToTheListenersOfTheEventsNamesAndClasses() throws Exception {
        EventDispatcher dispatcher = new EventDispatcher();
        // Started before anything is posted; delivery happens off the test thread, hence the
        // waitFor calls.
        dispatcher.start();
        Picked picked = new Picked();
        Other other = new Other();
        dispatcher.register(new String[] { "ad", "click" }, picked);
        dispatcher.register(new String[] { "ad" }, other);
        // Tracing the posts: ad with no class goes to both listeners. click goes to picked only,
        // and none reaches nobody. ad limited to Picked.class goes to picked but not to Other. So
        // picked gets ad, click, ad and other gets ad.
        dispatcher.post(new Event(List.of("ad"), null));
        dispatcher.post(new Event(List.of("click", "none"), List.of(Picked.class)));
        dispatcher.post(new Event(List.of("ad"), List.of(Picked.class)));
        waitFor(() -> picked.got.size() == 3);
        dispatcher.unregister(picked);
        // After unregister only other hears this post, and only its ad name, giving ad, ad.
        dispatcher.post(new Event(List.of("ad", "click"), null));
        waitFor(() -> other.got.size() == 2);
        assertEquals(List.of("ad", "click", "ad"), picked.got);
        assertEquals(List.of("ad", "ad"), other.got);
    }

    @Test
    public void xorCipherDecryptsWhatItEncrypts() {
        // The message is longer than the key, so the bytes past the key's length are checked too.
        byte[] plain = "a message longer than the thirty-six byte key".getBytes();
        XorCipher cipher = new XorCipher();
        byte[] sealed = cipher.encrypt(plain);
        // The sealed bytes must differ from the plain ones, and decrypting must give them back
        // exactly.
        assertTrue(!new String(sealed).equals(new String(plain)));
        assertArrayEquals(plain, cipher.decrypt(sealed));
    }
}
