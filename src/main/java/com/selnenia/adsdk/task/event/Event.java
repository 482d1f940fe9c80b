/*
 * A plain value holder for an event's names and target listener classes; both lists are kept as
 * given and returned without copying.
 */
package com.selnenia.adsdk.task.event;

import java.util.List;

/**
 * An event for EventDispatcher: the names it goes out under, and the listener classes it is for
 * (null or empty for every listener).
 */
public class Event {
	private final List<String> names;
	private final List<Class<?>> types;

	public Event(List<String> names, List<Class<?>> types) {
		this.names = names;
		this.types = types;
	}

	public List<String> getNames() {
		return names;
	}

	public List<Class<?>> getTypes() {
		return types;
	}
}
