/*
 * AsyncTask that writes the bitmap through ImageSaver on a worker thread at its full size. Back on
 * the main thread, it shows a toast naming the saved file or reporting the failure.
 */
package com.draronor.indiansherwaniphotosuit.vq1.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draronor.indiansherwaniphotosuit.editor.ImageSaver;

/**
 * Saves the creation off the main thread, then tells the user where it went.
 */
public class SaveTask extends AsyncTask<Void, Void, Boolean> {

	private final Activity activity;
	private final Bitmap bitmap;
	private final String name;

	public SaveTask(Activity activity, Bitmap bitmap, String name) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.name = name;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ImageSaver.saveBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), name);
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		// The path in the message is the save dir, the name and fileExtension joined as they
		// stand, with nothing inserted between them.
		String message = saved ? "Saved to " + ImageSaver.getSaveDir(activity)
				+ name + ImageSaver.fileExtension : "Could not save " + name;
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
