/*
 * A callback: onEvent gets one name the event went out under, and the event itself.
 */
package com.selnenia.adsdk.task.event;

public interface Listener {
	public void onEvent(String name, Event event);
}
