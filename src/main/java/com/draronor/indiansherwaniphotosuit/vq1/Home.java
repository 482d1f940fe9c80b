/*
 * Launcher activity that starts the ad machinery in onCreate and routes taps to the photo picker,
 * the creations list or the app wall. A picked photo comes back through onActivityResult and is
 * decoded no larger than the screen. It is then handed to the editor by storing it in
 * BitmapHolder's static fields before DressEditor starts.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.draronor.indiansherwaniphotosuit.editor.AdManager;
import com.draronor.indiansherwaniphotosuit.editor.BitmapDecoder;
import com.draronor.indiansherwaniphotosuit.editor.BitmapHolder;

/**
 * The launcher: sets the ads going and leads to the editor, the creations and the app wall.
 */
public class Home extends Activity {

	static final int REQUEST_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		AdManager.getInstance().initMediation(this);
		AdManager.getInstance().initSelneniaAds(this);
		AdManager.getInstance().startSelneniaAds(this);
		AdManager.getInstance().startAdTimer(this, this);
	}

	public void onClickPickPhoto(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	public void onClickMyCreations(View v) {
		startActivity(new Intent(this, Creations.class));
	}

	public void onClickMoreApps(View v) {
		startActivity(new Intent(this, AppWall.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early for other requests, a cancelled pick, and a result that carries no URI.
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK
				|| data == null || data.getData() == null) {
			return;
		}
		// Screen pixels bound the decode. Example: a 4000 x 3000 photo on a 1080 x 1920 screen is
		// sampled by 4, giving 1000 x 750.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Bitmap photo = null;
		try {
			photo = BitmapDecoder.decodeUri(getContentResolver(), data.getData(),
					metrics.widthPixels, metrics.heightPixels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (photo == null) {
			Toast.makeText(this, "Could not open that photo", Toast.LENGTH_LONG).show();
			return;
		}
		// Both fields hold the same bitmap object, so recycling it through one also affects the
		// other.
		BitmapHolder.firstBitmap = photo;
		// The editor's hide button puts this one back.
		BitmapHolder.thirdBitmap = photo;
		startActivity(new Intent(this, DressEditor.class));
	}
}
