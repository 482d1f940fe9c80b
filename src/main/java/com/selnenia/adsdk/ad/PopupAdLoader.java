/*
 * Runs the same fetch, save and log cycle as AdLoader, but for half-screen ads. It saves through
 * the inherited saveAd and logs a popup receive event.
 */
package com.selnenia.adsdk.ad;

import android.content.Context;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtil;
import com.selnenia.adsdk.log.Logger;
import com.selnenia.adsdk.model.AdData;
import com.selnenia.adsdk.request.AdClient;
import com.selnenia.adsdk.utils.DeviceInfo;
import com.selnenia.adsdk.utils.NetUtil;

/**
 * 插屏广告加载器
 */
public class PopupAdLoader extends AdLoader {
    protected static final String LOG_TAG = PopupAdLoader.class.getSimpleName();

    public PopupAdLoader(Context context, AdConfig request) {
        super(context, request);
    }

    @Override
    public void run() {
        AdClient client = new AdClient();
        try {
            // This overrides run entirely, so the banner request in AdLoader.run is not made.
            ads = client.getHalfScreenAds(context, request);
            for (int i = 0; i < ads.size(); i++) {
                saveAd(ads.get(i));
                // Calls this class's own logReceive. AdLoader's version is private and cannot be
                // overridden, and only the action name differs between them.
                logReceive(ads.get(i));
            }

            AdUtil.log(LOG_TAG, "Ad Data Counter:" + this.ads.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告数据成功之后发送成功加载事件日志
     */
    private void logReceive(AdData data) {
        if (NetUtil.isNetworkAvailable(context)) {
            int log_type = Logger.setOptionLog;
            String action = "tab_popuprecieve";
            String did = DeviceInfo.getDeviceId(context);
            String pkg = context.getPackageName();
            String local_pkg = request.getPub();
            String ad_pkg = data.getCampaignId();
            Logger.logWithExtras(context, log_type, 0, action, did, pkg, local_pkg, ad_pkg);
        }
    }
}
