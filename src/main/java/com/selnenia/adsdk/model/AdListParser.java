/*
 * Turns a JSON array of ad objects into a list of AdItem. Each server key is mapped onto the
 * matching AdItem setter, and the fields the response lacks get fixed values.
 */
package com.selnenia.adsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListParser extends BaseParser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An empty array gives an empty list. The whole parse throws, with no partial list, if the
	 * text is not a JSON array, if any element lacks package, campaign_id, app_name, icon,
	 * click_url or desc, or if campaign_id is not integer text.
	 */
	public static List<AdItem> parseAds(String json) throws Exception {

		List<AdItem> ads = new ArrayList<AdItem>();

		JSONArray arr = new JSONArray(json);
		float [] score = {3.0f, 3.5f, 4.0f, 4.5f, 5.0f};
		Random r = new Random();
		for (int i = 0; i < arr.length(); i++) {
			 // Any of the scores, 3.0 to 5.0.
			 int pos = r. nextInt(score.length); 
			JSONObject o = arr.getJSONObject(i);
			AdItem ad = new AdItem();
	        ad.setCategoryId(0);
	        ad.setSize(0);
	        ad.setPackageType(0);
	        ad.setVersionCode(0);
	        ad.setDownloadCount(0);
	        ad.setRateNum(0);
	        ad.setRateScore(score[pos]);
	        ad.setTagId(0);
	      
			ad.setPackageName(o.getString("package"));
			ad.setCampaignId(Integer.parseInt(o.getString("campaign_id")));
			ad.setTitle(o.getString("app_name"));
			ad.setIconUrl(o.getString("icon"));
			ad.setVersionName("1.0.0");
			// The click URL is stored as the item's download URL.
			ad.setDownloadUrl(o.getString("click_url"));
			ad.setSdkSummary(o.getString("desc"));
			
			ads.add(ad);
		}
		return ads;
	}
}
