/*
 * Image view that owns the bitmap it shows. setImagePath frees the previous bitmap, then decodes
 * the file bounded by the screen size. release detaches the bitmap before recycling it, so the
 * view never draws a recycled one.
 */
package com.draronor.indiansherwaniphotosuit.vq1.creations;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.draronor.indiansherwaniphotosuit.editor.BitmapDecoder;

/**
 * Shows one saved creation, scaled to fit the view.
 */
public class CreationView extends ImageView {

	private Bitmap bitmap;

	public CreationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImagePath(String path) {
		release();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		bitmap = BitmapDecoder.decodeFile(path, metrics.widthPixels,
				metrics.heightPixels);
		setImageBitmap(bitmap);
	}

	public void release() {
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
