/*
 * Performs one blocking GET with HttpURLConnection and reports the outcome through
 * HttpResponseListener. A 200 gives onSuccess with the headers, body stream and content length,
 * any other status gives onResponseCode, and exceptions give onError. The connection is
 * disconnected both after normal completion and in the catch.
 */
package com.selnenia.adsdk.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpFetcher {
	
	public static void request(String url, List<HttpHeader> headers, int timeout, HttpResponseListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			
			// The same value in milliseconds is used for connecting and for each read. A value of
			// 0 means no timeout.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			
			if (headers != null && !headers.isEmpty()) {
				for(HttpHeader header : headers) {
					conn.setRequestProperty(header.getName(), header.getValue());
				}
			}
			
			conn.connect();
			
			int code = conn.getResponseCode();
			Map<String, List<String>> hdrs = conn.getHeaderFields();
			if (code == 200) {
				if (listener != null) {
					// This is -1 when the server sends no length.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					
					// An exception from a callback goes to onError, and the stream is still closed
					// afterwards.
					try {
						listener.onSuccess(hdrs, in, length);
					}catch(Exception e) {
						listener.onError(e);
					}
					
					in.close();
				}
			}else {
				if (listener != null) {
					try {
						listener.onResponseCode(code, hdrs);
					}catch(Exception e) {
						listener.onError(e);
					}
				}
			}
			
			conn.disconnect();
		}catch(Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
			if (listener != null) {
				listener.onError(e);
			}
		}
	}
	
	private static final int DEFAULT_TIMEOUT = 20 * 1000;
	
	public static interface HttpResponseListener {
		
		public void onSuccess(Map<String, List<String>> headers, InputStream in, final int max) throws Exception;
		public void onResponseCode(int code, Map<String, List<String>> headers) throws Exception;

		public void onError(Exception e);
	}
	
	public static class HttpHeader {
		private String name;
		private String value;
		
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
	}
}
