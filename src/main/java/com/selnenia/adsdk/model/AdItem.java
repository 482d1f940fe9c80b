/*
 * Holds the details of one advertised app. It can be filled in three ways: from a Cursor row, from
 * a DownloadEntry, or from a server JSON object through fromJson. Parsers such as AdListParser
 * also set it field by field through the setters. Any field that the chosen path does not set
 * keeps its Java default of 0, null or false.
 */
package com.selnenia.adsdk.model;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

import com.selnenia.adsdk.download.DownloadEntry;

public class AdItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int NOTGP = 0;
	public static final int ISGP = 1;

	private int packageType;
	private String packageName;
	private int campaignId;
	private String title;
	private String iconUrl;
	private String gpUrl;
	private String jumpUrl;
	private int categoryId;
	private String categoryName;
	private float rateScore;
	private int downloadCount;
	private int versionCode;
	private String versionName;
	private int rateNum;
	private String downloadUrl;
	private int size;
	private String sign;
	private String sdkSummary;
	private String sdkPopupPictureUrl;
	private String publicTime;
	private int priority;
	private int tagId;
	private String tagName;
	//广告是否已经被隐藏
	private boolean hidden;
	private String extra;


	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public float getRateScore() {
		return rateScore;
	}

	public void setRateScore(float rateScore) {
		this.rateScore = rateScore;
	}

	public void setRateNum(int rateNum) {
		this.rateNum = rateNum;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getGpUrl() {
		return gpUrl;
	}

	public void setGpUrl(String gpUrl) {
		this.gpUrl = gpUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public String getSdkSummary() {
		return sdkSummary;
	}

	public void setSdkSummary(String sdkSummary) {
		this.sdkSummary = sdkSummary;
	}

	public AdItem() {

	}

	/**
	 * Reads fixed column positions, so the cursor's columns must be in this order: 1 title, 2
	 * download URL, 4 size, 8 version code, 9 icon URL, 10 package name. Size and version code are
	 * read as text and parsed, so a null or non-numeric value throws NumberFormatException. When
	 * isDownload is false nothing is read and every field keeps its default.
	 */
	public AdItem(Cursor c, boolean isDownload) {
		if (isDownload) {
			this.iconUrl = c.getString(9);
			this.packageName = c.getString(10);
			this.downloadUrl = c.getString(2);
			this.size = Integer.parseInt(c.getString(4));
			this.title = c.getString(1);
			this.versionCode = Integer.parseInt(c.getString(8));
		}
	}

	/**
	 * Size is narrowed with an int cast, so a value outside int range does not survive intact. The
	 * version code arrives as text and a non-numeric value makes Integer.parseInt throw.
	 */
	public AdItem(DownloadEntry entry) {
		this.downloadUrl = entry.downloadUrl;
		this.iconUrl = entry.iconUrl;
		this.packageName = entry.packageName;
		this.size = (int) entry.size;
		this.title = entry.title;
		this.versionCode = Integer.parseInt(entry.versionCode);
		this.sign = entry.sign;
	}

	/**
	 * A null object leaves every field untouched. Otherwise each listed field is overwritten, and
	 * a missing key gives 0 for numbers and an empty string for text. Priority, hidden and extra
	 * are never set here.
	 */
	public void fromJson(JSONObject o) {
		if (o != null) {
			this.categoryId = o.optInt("categoryId");
			this.categoryName = o.optString("categoryName");
			this.downloadCount = o.optInt("downloadCount");
			this.downloadUrl = o.optString("downloadUrl");
			this.gpUrl = o.optString("gpUrl");
			this.iconUrl = o.optString("iconUrl");
			this.sdkSummary = o.optString("sdkSummary");
			this.sdkPopupPictureUrl=o.optString("sdkPopupPictureUrl");
			this.jumpUrl = o.optString("jumpUrl");
			// The campaign id is read from the "packageId" key, not from a key of its own name.
			this.campaignId = o.optInt("packageId");
			this.packageName = o.optString("packageName");
			this.packageType = o.optInt("packageType");
			this.publicTime = o.optString("publicTime");
			this.rateNum = o.optInt("rateNum");
			// Read as a double with an explicit default of 0, then narrowed to float.
			this.rateScore = (float) o.optDouble("rateScore", 0);
			this.sign = o.optString("sign");
			this.size = o.optInt("size");
			this.tagId = o.optInt("tagId");
			this.tagName = o.optString("tagName");
			this.title = o.optString("title");
			this.versionCode = o.optInt("versionCode");
			this.versionName = o.optString("versionName");
		}
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
