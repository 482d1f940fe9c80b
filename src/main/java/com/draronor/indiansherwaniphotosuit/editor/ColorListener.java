/*
 * Callback that receives the hex string, such as "#ffff66", of a tapped colour swatch.
 */
package com.draronor.indiansherwaniphotosuit.editor;

public interface ColorListener {
	public void onColorSelected(String hexColor);
}
