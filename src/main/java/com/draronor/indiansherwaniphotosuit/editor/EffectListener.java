/*
 * Callback through which a chosen suit's drawable id is passed on.
 */
package com.draronor.indiansherwaniphotosuit.editor;

public interface EffectListener {
	/**
	 * Receives the drawable id of the suit picked in EffectBar.
	 */
	public void applySaree(Integer res);
}
