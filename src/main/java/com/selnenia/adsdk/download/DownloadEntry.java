/*
 * Plain public-field record of one app download's URL, icon, package, size, title, version and
 * sign.
 */
package com.selnenia.adsdk.download;

/**
 * One app download as the SDK records it.
 */
public class DownloadEntry {
	public String downloadUrl;
	public String iconUrl;
	public String packageName;
	public long size;
	public String title;
	public String versionCode;
	public String sign;
}
