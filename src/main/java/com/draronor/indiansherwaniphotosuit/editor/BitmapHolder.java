/*
 * Static slots holding three bitmaps, shared by any code that reads or sets them.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.graphics.Bitmap;

public class BitmapHolder {
	public static Bitmap firstBitmap;
	public static Bitmap secondBitmap;
	public static Bitmap thirdBitmap;
}
