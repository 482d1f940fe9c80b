/*
 * Fetches banner ads on a background thread, stores each one in the local ad database with an
 * expiry time, and logs a receive event for it. run() asks AdClient for the list and then, ad by
 * ad, calls saveAd followed by logReceive. saveAd builds the row with buildValues, inserts it and
 * tells the optional Callback. Subclasses reuse these fields and saveAd but make their own
 * request. Set the listener before start() so that the callback sees every save.
 */
package com.selnenia.adsdk.ad;

import android.content.ContentValues;
import android.content.Context;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtil;
import com.selnenia.adsdk.config.ConfigManager;
import com.selnenia.adsdk.config.ConfigManager.ConfigKey;
import com.selnenia.adsdk.db.AdDatabase;
import com.selnenia.adsdk.log.Logger;
import com.selnenia.adsdk.model.AdData;
import com.selnenia.adsdk.request.AdClient;
import com.selnenia.adsdk.utils.DeviceInfo;
import com.selnenia.adsdk.utils.NetUtil;

import java.util.ArrayList;

public class AdLoader extends Thread {
    protected static final String LOG_TAG = AdLoader.class.getSimpleName();

    protected Context context;
    protected AdConfig request;
    /**
     * Replaced by the fetched list only when the request returns; if the request throws, this
     * stays the empty list.
     */
    protected ArrayList<AdData> ads = new ArrayList<AdData>();

    private Callback listener;

    public AdLoader(Context context, AdConfig request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        AdClient client = new AdClient();
        try {
            // Any failure in the fetch or the save loop is caught below and only printed, so ads
            // saved before the failure stay in the database and the rest are dropped.
            ads = client.getBanners(context, request);
            for (int i = 0; i < ads.size(); i++) {
                // Each ad is stored before its receive event is logged.
                saveAd(ads.get(i));
                logReceive(ads.get(i));
            }

            AdUtil.log(LOG_TAG, "Ad Data Counter:" + this.ads.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将获得的广告数据保存到本地数据库
     */
    protected void saveAd(AdData data) {
        ContentValues values = buildValues(data, request);
        AdDatabase.getInstance(context).insertAd(values, data);

        if (listener != null) {
            // Reports 1 for each saved ad rather than a running total, and runs on the loader
            // thread, not the caller's.
            listener.onAdSaved(1);
        }
    }

    /**
     * 构建广告数据，以供插入数据库
     */
    public static ContentValues buildValues(AdData data, AdConfig config) {
        // The configured minutes (default 20) are turned into milliseconds and added to the
        // current time, so with 20 the value is now + 1,200,000. A setting that is not a number
        // makes Integer.valueOf throw.
        long expire = Integer.valueOf(ConfigManager.getInstance().get(ConfigKey.EXPIRE_MIN, "20")) * 60 * 1000 + AdUtil.getCurrentTime();
        AdUtil.log(LOG_TAG, "expire:" + expire);
        ContentValues cv = new ContentValues();
        cv.put("ad_type", data.getAdType());
        cv.put("mat_type", data.getMatType());
        cv.put("click_url", data.getClickUrl());
        cv.put("beacon_urls", data.getBeaconUrls());
        cv.put("img_url", data.getImgUrl());
        cv.put("impr_key", data.getImprKey());
        cv.put("campaign_id", data.getCampaignId());
        cv.put("package_name", data.getPackageName());
        cv.put("app_name", data.getAppName());
        cv.put("app_desc", data.getAppDesc());
        // AdStore later filters stored rows by this publisher value.
        cv.put("pub", config.getPub());
        // AdStore's query keeps only rows whose expire is greater than the current time and orders
        // them by this column.
        cv.put("expire", String.valueOf(expire));
        return cv;
    }

    /**
     * 加载广告数据成功之后发送成功加载事件日志
     */
    private void logReceive(AdData data) {
        // With no network the event is skipped, not queued for later.
        if (NetUtil.isNetworkAvailable(context)) {
            int log_type = Logger.setOptionLog;
            String action = "tab_bannerrecieve";
            String did = DeviceInfo.getDeviceId(context);
            String pkg = context.getPackageName();
            String local_pkg = request.getPub();
            String ad_pkg = data.getCampaignId();
            // Queued through Logger as an option log with value 0, with the campaign id as the
            // fourth extra.
            Logger.logWithExtras(context, log_type, 0, action, did, pkg, local_pkg, ad_pkg);
        }
    }

    /**
     * 设置广告加载器加载成功回调监听器
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * 广告加载器回调监听器，当广告保存成功到数据库之后调用
     */
    public interface Callback {
        public void onAdSaved(int size);
    }
}
