/*
 * Fills a bar with one inflated swatch per fixed hex colour and reports taps to a ColorListener
 * with that swatch's hex string. The swatch views are also kept in the static colorViews list,
 * which each populate call clears. Views already in the bar are not removed.
 */
package com.draronor.indiansherwaniphotosuit.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draronor.indiansherwaniphotosuit.vq1.R;

import java.util.ArrayList;

public class ColorBar {

	/**
	 * Rebuilt by each populateColorBar call; it holds the ImageViews in colorHexes order.
	 */
	public static ArrayList<ImageView> colorViews = new ArrayList<ImageView>();
	private static final String[] colorHexes = new String[] { "#ffff66",
			"#7bfff4", "#818d6c", "#ff99ff", "#ff6699", "#339933", "#f9c82d",
			"#a7d163", "#d13f4a", "#0dcdc0", "#999966", "#99ccff", "#ff6600",
			"#c88f70", "#3fd18b" };

	public static void populateColorBar(Context context, LinearLayout colorBar,
			final ColorListener listener) {
		colorViews.clear();
		for (int i = 0; i < colorHexes.length; ++i) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.layout_bottom_bar_for_bg, null);
			final ImageView colorView = (ImageView) view
					.findViewById(R.id.imagecolor);
			colorView.setBackgroundColor(Color.parseColor(colorHexes[i]));
			// The tag carries the hex string, so the click handler reads it back from the clicked
			// view instead of capturing the loop index; a tap on the first swatch reports
			// "#ffff66".
			colorView.setTag(colorHexes[i]);
			colorView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					listener.onColorSelected((String) view.getTag());
				}
			});
			colorViews.add(colorView);
			// The inflated root is added to the bar, not the ImageView itself.
			colorBar.addView(view);
		}
	}
}
