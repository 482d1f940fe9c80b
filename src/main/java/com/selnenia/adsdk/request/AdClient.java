/*
 * HTTP client for the ad server. The two list fetches request serverUrl plus a list name, with the
 * publisher key as pub, and parse the body as a JSON array of AdData. Every report builds a log
 * URL from a kind and URL-encoded name/value pairs. All requests go through get, which turns
 * HttpFetcher's listener callbacks into either a return value or a thrown exception. get reads the
 * listener's results as soon as request returns, so it needs the listener to have been called by
 * then.
 */
package com.selnenia.adsdk.request;

import android.content.Context;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.model.AdData;
import com.selnenia.adsdk.net.HttpFetcher;
import com.selnenia.adsdk.net.HttpFetcher.HttpResponseListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Talks to the ad server: fetches the ad lists and sends the SDK's reports, one request each.
 */
public class AdClient {
    /** The ad server's address; every path below is relative to it. */
    public static String serverUrl = "http://ads.example/adsdk/";
    /**
     * 20 000, passed to HttpFetcher as the request timeout.
     */
    private static final int TIMEOUT = 20 * 1000;

    public ArrayList<AdData> getBanners(Context context, AdConfig config) throws Exception {
        return fetchAds("banners", config);
    }

    public ArrayList<AdData> getHalfScreenAds(Context context, AdConfig config) throws Exception {
        return fetchAds("popups", config);
    }

    /**
     * Each report is a single GET whose body is read and then dropped.
     */
    public void reportLog(Context context, int value) throws Exception {
        report("log", "value", String.valueOf(value));
    }

    public void reportAction(Context context, int value, String key, String param1, String param2, String param3, String param4) throws Exception {
        // A null parameter is sent as an empty value. Example: value 3, key "k" and null params
        // give "log?kind=action&value=3&key=k&p1=&p2=&p3=&p4=".
        report("action", "value", String.valueOf(value), "key", key, "p1", param1, "p2", param2, "p3", param3, "p4", param4);
    }

    public void reportEvent(Context context, int value, String key, String param1, String param2, String param3, String param4) throws Exception {
        report("event", "value", String.valueOf(value), "key", key, "p1", param1, "p2", param2, "p3", param3, "p4", param4);
    }

    public void reportActionNoType(Context context, int value, String key, String param1, String param2, String param3, String param4) throws Exception {
        report("action_no_type", "value", String.valueOf(value), "key", key, "p1", param1, "p2", param2, "p3", param3, "p4", param4);
    }

    public void reportActionWithFlag(Context context, int value, String key, String param1, String param2, String param3, String param4, String mapData, String id) throws Exception {
        report("action_flag", "value", String.valueOf(value), "key", key, "p1", param1, "p2", param2, "p3", param3, "p4", param4, "map", mapData, "id", id);
    }

    public void reportFlag(Context context, String mapData, String id) throws Exception {
        report("flag", "map", mapData, "id", id);
    }

    private ArrayList<AdData> fetchAds(String list, AdConfig config) throws Exception {
        // Example: pub "a b" requests serverUrl + "banners?pub=a+b", because URLEncoder writes a
        // space as a plus sign.
        JSONArray array = new JSONArray(get(serverUrl + list + "?pub=" + encode(config.getPub())));
        ArrayList<AdData> ads = new ArrayList<AdData>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if any element is not an object, so one bad entry fails the
            // whole list.
            ads.add(new AdData(array.getJSONObject(i)));
        }
        return ads;
    }

    // names and values alternate in pairs
    private void report(String kind, String... pairs) throws Exception {
        // Only values are encoded; names are appended as given, so they must already be URL-safe.
        StringBuilder url = new StringBuilder(serverUrl).append("log?kind=").append(kind);
        // pairs must have an even length, since each name is read together with the entry after
        // it.
        for (int i = 0; i < pairs.length; i += 2) {
            url.append('&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
        }
        get(url.toString());
    }

    private static String encode(String value) throws Exception {
        // null becomes an empty value instead of failing; UTF-8 is always supported, so the
        // checked exception does not arise in practice.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * The body of a 200 answer; any other answer, or none, throws.
     */
    private static String get(String url) throws Exception {
        // One-element arrays let the anonymous listener hand results back, since the locals it
        // captures cannot be reassigned.
        final String[] body = new String[1];
        final Exception[] failure = new Exception[1];
        HttpFetcher.request(url, null, TIMEOUT, new HttpResponseListener() {

            @Override
            public void onSuccess(Map<String, List<String>> headers, InputStream in, int max) throws Exception {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until the end of the stream into memory, so the whole body is held at
                // once.
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
                body[0] = out.toString("UTF-8");
            }

            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) throws Exception {
                // Any code reported through this callback is recorded as a failure, so get throws
                // instead of returning a body.
                failure[0] = new IOException("The ad server answered " + code);
            }

            @Override
            public void onError(Exception e) {
                failure[0] = e;
            }
        });
        // A recorded failure wins even if a body was also read; with neither recorded, the result
        // is null.
        if (failure[0] != null) {
            throw failure[0];
        }
        return body[0];
    }
}
