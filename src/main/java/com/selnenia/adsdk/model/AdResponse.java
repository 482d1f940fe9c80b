/*
 * Serializable holder for one ad response with the ad list and request id, both read-only here.
 * Its flags start enabled and cache-enabled, and the retry count starts at 0.
 */
package com.selnenia.adsdk.model;

import java.io.Serializable;
import java.util.List;

public class AdResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int ISGP = 1;
	public static final int ISNOTGP = 0;
	public static final int listId=1;
	public static final int popId = 2;


	private List<AdItem> ads;
	private String requestId;
	private boolean enabled=true;
	private boolean cacheEnabled=true;
	private int retryCount=0;


	public String getRequestId() {
		return requestId;
	}	

	public List<AdItem> getAds() {
		return ads;
	}
}
