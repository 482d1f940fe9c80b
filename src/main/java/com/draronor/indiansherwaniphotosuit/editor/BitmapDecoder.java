/*
 * Decodes drawables, files and content URIs into bitmaps no larger than a bound, in two passes. A
 * bounds-only decode reads the image's size, sampleSize picks a power-of-two subsampling factor
 * from it, and a second decode produces the reduced bitmap. Every entry point shares sampleSize,
 * and decodeScaledResource then stretches the sampled result to exact dimensions.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

	/**
	 * Decodes a drawable no larger than maxWidth x maxHeight.
	 */
	public static Bitmap decode(Context context, int maxWidth, int maxHeight,
			int resId) {
		return decodeResource(context.getResources(), resId, maxWidth, maxHeight);
	}

	/**
	 * A width x height copy of a drawable, for thumbnails.
	 */
	public static Bitmap decodeScaledResource(Resources res, int resId,
			int width, int height) {
		Bitmap bitmap = decodeResource(res, resId, width, height);
		// Sampling only halves, so the decoded bitmap can still differ from width x height;
		// createScaledBitmap makes it exact, with filtering.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width,
				height, true);
	}

	private static Bitmap decodeResource(Resources res, int resId,
			int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, and
		// sampleSize reads them from these same options.
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Decodes an image file no larger than maxWidth x maxHeight; null when it is no image.
	 */
	public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes the image behind a content URI no larger than maxWidth x maxHeight.
	 */
	public static Bitmap decodeUri(ContentResolver resolver, Uri uri,
			int maxWidth, int maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds pass consumes this stream, which is why the URI is opened a second time for
		// the real decode.
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		in = resolver.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	// The smallest power of two that brings the image inside maxWidth x maxHeight.
	static int sampleSize(BitmapFactory.Options bounds, int maxWidth,
			int maxHeight) {
		// Example: a 3000 x 2000 image bounded by 1080 x 1920 gives 3000 > 1080 at 1, 1500 > 1080
		// at 2, and 750 fits at 4, so the result is 4. A bound below zero can never be met, so
		// callers pass sizes of zero or more.
		int sample = 1;
		while (bounds.outWidth / sample > maxWidth
				|| bounds.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		return sample;
	}
}
