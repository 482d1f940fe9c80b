/*
 * Runnable base whose execute simply calls run on the calling thread; subclasses supply run.
 */
package com.selnenia.adsdk.net;

import java.io.Serializable;

/**
 * A unit of work that TaskExecutor hands to one of its workers.
 */
public abstract class LoadTask implements Runnable, Serializable {
	private static final long serialVersionUID = 1L;

	public void execute() {
		run();
	}
}
