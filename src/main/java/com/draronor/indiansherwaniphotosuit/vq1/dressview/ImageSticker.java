/*
 * Subclass of DressDrawable that adds nothing; only its type sets it apart.
 */
package com.draronor.indiansherwaniphotosuit.vq1.dressview;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The other sticker kind the view accepts; it places and draws as a DressDrawable.
 */
public class ImageSticker extends DressDrawable {

	public ImageSticker(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}
}
