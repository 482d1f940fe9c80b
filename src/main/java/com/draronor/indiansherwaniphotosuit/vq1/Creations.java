/*
 * Shows every entry in ImageSaver's save folder as a grid of thumbnails and opens the tapped one
 * in the Creation activity, passing its path as the "image_path" extra. imagePaths is shared by
 * the adapter and openCreation. onResume rebuilds it and notifies the adapter, so files saved
 * while this screen was hidden appear on return. Thumbnails are drawn through an ImageLoader.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.draronor.indiansherwaniphotosuit.images.ImageLoader;
import com.draronor.indiansherwaniphotosuit.editor.AdManager;
import com.draronor.indiansherwaniphotosuit.editor.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Creations extends Activity {

	private LayoutInflater inflater;
	private List<String> imagePaths;
	private ImageLoader imageLoader;
	private GridView gridView;
	private GridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_grid);
		gridView = (GridView) findViewById(R.id.gridview_image);
		AdManager.getInstance().loadMediation(this);
		AdManager.getInstance().onResume(this);
		AdManager.getInstance().onDestroy(this);
		AdManager.getInstance().onStart(this);
		AdManager.getInstance().onPause(this);
		AdManager.getInstance().onAdLoaded();
		AdManager.getInstance().onStop(this);
		AdManager.getInstance().loadInterstitial(this);
		AdManager.getInstance().onAdClosed();
		AdManager.getInstance().showInterstitial();

		inflater = getLayoutInflater();
		imageLoader = new ImageLoader(this, 250, 250);
		// onResume runs right after onCreate, so on first start the list is built twice; this
		// first build lets the adapter have data before it is attached.
		imagePaths = loadImagePaths();

		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		// The field is replaced, not changed in place. This works because every adapter method
		// reads the field on each call, so notifyDataSetChanged picks up the new list.
		imagePaths = loadImagePaths();
		adapter.notifyDataSetChanged();
		super.onResume();
		AdManager.getInstance().onError(1);
	}

	private List<String> loadImagePaths() {
		List<String> imagePaths = new ArrayList<String>();
		File folder = ImageSaver.getSaveFolder();
		// If the folder is null or not a directory, the list stays empty and the grid shows
		// nothing.
		if (folder != null && folder.isDirectory()) {
			// listFiles returns null if the folder can't be read. Every entry it returns is added
			// as it is, in the order it returns them.
			File[] fileList = folder.listFiles();
			if (fileList != null && fileList.length > 0) {
				for (File f : fileList) {
					imagePaths.add(f.getPath());
				}
			}
		}
		return imagePaths;
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids can't tell items apart; the adapter tells them apart
			// only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, and only a missing one is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.grid_item_photo_viewer, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageview_grid_item);
			// Recycled cells still hold the image and listener of an earlier position, so both are
			// set again on every bind.
			imageLoader.displayImage(imagePaths.get(position), imageView);
			imageView.setClickable(true);
			// A new listener is made for each bind, so the position it holds always matches the
			// image shown in the cell.
			imageView.setOnClickListener(new ItemClickListener(position));
			return convertView;
		}

		class ItemClickListener implements View.OnClickListener {

			private final int position;

			ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				openCreation(position);
			}
		}
	}

	private void openCreation(int position) {
		Intent i = new Intent(this, Creation.class);
		// The path is the File.getPath string built in loadImagePaths, passed as it is.
		i.putExtra("image_path", imagePaths.get(position));
		startActivity(i);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AdManager.getInstance().onError(2);
	}
	
	@Override
	public void onBackPressed() {
		AdManager.getInstance().onError(3);
		super.onBackPressed();
	}

}
