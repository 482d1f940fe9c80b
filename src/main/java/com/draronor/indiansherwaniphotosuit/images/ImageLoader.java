/*
 * Wraps BitmapDecoder.decodeFile with a bound fixed at construction, so every view it fills gets a
 * subsampled bitmap rather than the full file.
 */
package com.draronor.indiansherwaniphotosuit.images;

import android.content.Context;
import android.widget.ImageView;

import com.draronor.indiansherwaniphotosuit.editor.BitmapDecoder;

/**
 * Shows image files in views, decoded down to the size it was made for.
 */
public class ImageLoader {

	private final int width;
	private final int height;

	public ImageLoader(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void displayImage(String path, ImageView imageView) {
		// A path that does not decode yields null, which clears the view.
		imageView.setImageBitmap(BitmapDecoder.decodeFile(path, width, height));
	}
}
