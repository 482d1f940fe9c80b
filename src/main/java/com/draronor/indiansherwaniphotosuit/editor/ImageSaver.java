/*
 * Writes bitmaps as PNG files into the photos directory from StorageDir, creating the directory
 * when it is absent. saveBitmap records the requested name and compresses at quality 100 into name
 * plus ".png". It returns false when any exception is thrown while opening or writing.
 * getSaveFolder returns the same directory, creating it if needed.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {

	public static String saveDir = StorageDir.photosPath;
	public static String fileExtension = ".png";
	public static String lastName;
	static boolean dirCreated;

	public static String getSaveDir(Context ctx) {
		return saveDir;
	}

	public static boolean saveBitmap(Bitmap bitmap, int width, int height,
			String fileName) {
		boolean success = true;

		// This is set before writing, so it changes even when the save fails.
		lastName = fileName;
		File folder = new File(saveDir);

		if (!folder.exists()) {
			dirCreated = folder.mkdirs();// make a dir if not exists
			if (dirCreated) {
				Log.e("made dir", "dir made nacho bay");
			} else {
				Log.e("nahi huwa", "didnt work" + saveDir);
			}
		}

		// Try-with-resources closes the stream whether or not compression succeeds.
		try (FileOutputStream stream = new FileOutputStream(new File(folder,
				fileName + fileExtension))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
			Log.e("problem here", "massive problem here", e);

		}
		return success;

	}

	public static File getSaveFolder() {
		File file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

}
