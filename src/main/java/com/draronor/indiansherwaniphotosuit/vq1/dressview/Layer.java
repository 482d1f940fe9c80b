/*
 * Plain holder of an index and a thumbnail bitmap, set independently; they are 0 and null until
 * set.
 */
package com.draronor.indiansherwaniphotosuit.vq1.dressview;

import android.graphics.Bitmap;

/**
 * One entry of the view's layer list: its place and a small picture of it.
 */
public class Layer {

	private int index;
	private Bitmap thumbnail;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
