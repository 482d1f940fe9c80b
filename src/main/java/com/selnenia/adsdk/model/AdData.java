/*
 * Immutable snapshot of one ad, built from a server JSON object read field by field with
 * optString. A missing key becomes an empty string rather than null, so every getter returns
 * non-null text. A value that is not a string in the JSON, such as a number, comes back in its
 * string form.
 */
package com.selnenia.adsdk.model;

import org.json.JSONObject;

/**
 * One ad as the server sends it; the JSON keys are the database's column names.
 */
public class AdData {
    private final String adType;
    private final String matType;
    private final String clickUrl;
    private final String beaconUrls;
    private final String imgUrl;
    private final String imprKey;
    private final String campaignId;
    private final String packageName;
    private final String appName;
    private final String appDesc;

    public AdData(JSONObject o) {
        adType = o.optString("ad_type");
        matType = o.optString("mat_type");
        clickUrl = o.optString("click_url");
        // Kept as a single string exactly as optString returns it; nothing here splits it into
        // separate URLs.
        beaconUrls = o.optString("beacon_urls");
        imgUrl = o.optString("img_url");
        imprKey = o.optString("impr_key");
        campaignId = o.optString("campaign_id");
        packageName = o.optString("package_name");
        appName = o.optString("app_name");
        appDesc = o.optString("app_desc");
    }

    public String getAdType() {
        return adType;
    }

    public String getMatType() {
        return matType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getBeaconUrls() {
        return beaconUrls;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImprKey() {
        return imprKey;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
