/*
 * Builds a bar of sticker thumbnails. For each resource id it inflates an item, decodes a scaled
 * bitmap of that resource, tags the view with the id, and adds a click listener that passes the id
 * to EffectListener.applySaree. The views are collected in the static effectViews list, which each
 * populate call clears first. Each EffectBar instance creates its own 70 by 70 ImageLoader.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draronor.indiansherwaniphotosuit.vq1.R;
import com.draronor.indiansherwaniphotosuit.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EffectBar {

	public static ArrayList<ImageView> effectViews = new ArrayList<ImageView>();
    private ImageLoader thumbnailCache;

    public EffectBar(Context ctx) {
        thumbnailCache = new ImageLoader(ctx, 70, 70);
    }



    public void populateEffectBar(Context context, LinearLayout effectBar,
			List<Integer> stickerIds, EffectListener callback, Uri imageUri) {
		effectViews.clear();
		// An empty id list adds nothing to the bar and leaves effectViews empty.
		for (int i = 0; i < stickerIds.size(); ++i) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.layout_bottom_bar_for_effect, null);
			final ImageView imageView = (ImageView) view
					.findViewById(R.id.imageShapes);
			// The Integer id stored here is what EffectClickListener casts back on a tap.
			imageView.setTag(stickerIds.get(i));
			imageView.setImageBitmap(BitmapDecoder.decodeScaledResource(
					context.getResources(), stickerIds.get(i), 48, 72));
			imageView.setOnClickListener(new EffectClickListener(callback,
					imageView));
			effectViews.add(imageView);
			effectBar.addView(view);
		}
	}

	/**
	 * Inner class that keeps the callback and its own view. On a click it reads that view's tag
	 * rather than the clicked view, so the tag must stay an Integer or the cast fails.
	 */
	class EffectClickListener implements View.OnClickListener {
		private final EffectListener callback;
		private final ImageView imageView;

		EffectClickListener(EffectListener callback, ImageView imageView) {
			this.callback = callback;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View view) {
			this.callback.applySaree((Integer) this.imageView.getTag());
		}
	}
}
