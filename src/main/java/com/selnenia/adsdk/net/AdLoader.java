/*
 * Adapts HttpFetcher callbacks to AdLoadListener. load calls onStart and runs a blocking GET. A
 * 200 response passes the body stream and the caller's charset to onSuccess and then onFinish,
 * while any other status or failure goes to onError. A null listener is replaced by a shared no-op
 * listener that only prints errors.
 */
package com.selnenia.adsdk.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import com.selnenia.adsdk.net.HttpFetcher.HttpHeader;
import com.selnenia.adsdk.net.HttpFetcher.HttpResponseListener;

public class AdLoader {

	private final static AdLoadListener noopListener = new AdLoadListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Map<String, List<String>> headers, InputStream in, int length, String charset) {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onError(Exception exp) {
			exp.printStackTrace();
		}
	};

	/**
	 * Runs on the calling thread and returns once the request is done. Only headers is sent with
	 * the request. onFinish is called only after onSuccess returns normally, never on an error
	 * path.
	 */
	public void load(String url, List<HttpHeader> headers, List<HttpHeader> extraHeaders, int timeout, String charset, AdLoadListener listener) {
		if (listener == null) {
			listener = noopListener;
		}
		
		try {
			listener.onStart();
			
			final AdLoadListener delegate = listener;
			
			HttpFetcher.request(url, headers, timeout, new HttpResponseListener() {
				
				@Override
				public void onSuccess(Map<String, List<String>> headers, InputStream in, int length) throws Exception {
					// If onSuccess throws, HttpFetcher routes the exception to onError, so
					// onFinish is skipped.
					delegate.onSuccess(headers, in, length, charset);
					delegate.onFinish();
				}
				
				// A non-200 response is an error for the listener.
				@Override
				public void onResponseCode(int responseCode, Map<String, List<String>> headers) throws Exception {
					delegate.onError(new IOException("The server answered " + responseCode));
				}
				
				@Override
				public void onError(Exception exp) {
					delegate.onError(exp);
				}
			});
		}catch(Exception exp) {
			listener.onError(exp);
		}
	}

	/**
	 * The stream given to onSuccess is closed as soon as the callback returns, so it must be read
	 * inside the callback.
	 */
	public static interface AdLoadListener {

		public void onStart();

		public void onError(final Exception e);

		public void onSuccess(Map<String, List<String>> headers, InputStream in, final int max, final String charset);
		public void onFinish();
	}
}
