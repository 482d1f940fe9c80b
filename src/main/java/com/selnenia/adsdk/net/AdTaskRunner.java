/*
 * Runs AdLoader requests on a TaskExecutor worker pool so that callers do not block. The
 * constructor configures and starts the pool, load queues one task per request, and stop shuts the
 * pool down. Every instance shares one static AdLoader.
 */
package com.selnenia.adsdk.net;

import java.io.Serializable;
import java.util.List;

import com.selnenia.adsdk.net.AdLoader.AdLoadListener;
import com.selnenia.adsdk.net.HttpFetcher.HttpHeader;

public class AdTaskRunner implements Serializable{

	private static final int DEFAULT_MIN_THREADS = 1;
	private static final int DEFAULT_MAX_THREADS = 5;
	private static final long serialVersionUID = -6238911331306171590L;
	private static final AdLoader loader = new AdLoader();
	
	private TaskExecutor executor = null;

	public AdTaskRunner(int initWorkers, int maxWorkers) {
		this.executor = new TaskExecutor();
		// Only negative counts fall back to the defaults of 1 and 5 workers. A count of zero is
		// passed through as given.
		this.executor.setInitialWorkers(initWorkers < 0 ? DEFAULT_MIN_THREADS : initWorkers);
		this.executor.setMaxWorkers(maxWorkers < 0 ? DEFAULT_MAX_THREADS : maxWorkers);
		this.executor.start();
	}
	
	public void stop() {
		executor.shutdown();
	}
	
	/**
	 * Returns as soon as the task is queued. The listener's callbacks then run on a worker thread.
	 */
	public void load(final String url, final List<HttpHeader> headers, final List<HttpHeader> extraHeaders, final int timeout, final String charset, final AdLoadListener listener) {
		executor.submit(new LoadTask() {

			private static final long serialVersionUID = -7645127173093646153L;

			@Override
			public void run() {
				loader.load(url, headers, extraHeaders, timeout, charset, listener);
			}
			
		});
	}

}
