/*
 * Builds the editing screen: a dressviewcustom holds stickers taken from BitmapHolder, a saree
 * bitmap, a background color and an erase mode. The seek bar sets the erase stroke width. onCreate
 * wires up the view and seek bar and fills the effect and color bars. It then reads the screen
 * size before setupDefaults, which needs that size to center the first sticker and size the saree.
 * Saving asks for a file name in a dialog, which starts as a timestamp, and hands the bitmap to a
 * SaveTask. BitmapHolder's static bitmaps are recycled and set to null in onDestroy.
 */
package com.draronor.indiansherwaniphotosuit.vq1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draronor.indiansherwaniphotosuit.editor.AdManager;
import com.draronor.indiansherwaniphotosuit.vq1.editor.Animations;
import com.draronor.indiansherwaniphotosuit.editor.BitmapDecoder;
import com.draronor.indiansherwaniphotosuit.editor.BitmapHolder;
import com.draronor.indiansherwaniphotosuit.editor.ColorBar;
import com.draronor.indiansherwaniphotosuit.editor.ColorListener;
import com.draronor.indiansherwaniphotosuit.editor.EffectBar;
import com.draronor.indiansherwaniphotosuit.vq1.editor.EffectIds;
import com.draronor.indiansherwaniphotosuit.editor.EffectListener;
import com.draronor.indiansherwaniphotosuit.editor.ImageSaver;
import com.draronor.indiansherwaniphotosuit.vq1.editor.SaveTask;
import com.draronor.indiansherwaniphotosuit.editor.StickerIds;
import com.draronor.indiansherwaniphotosuit.vq1.dressview.DressDrawable;
import com.draronor.indiansherwaniphotosuit.vq1.dressview.dressviewcustom;

import java.util.Calendar;
import java.util.List;

public class DressEditor extends Activity implements
		SeekBar.OnSeekBarChangeListener, ColorListener, EffectListener {

	private dressviewcustom dressView;
	/**
	 * Applied as the background at startup, but only when the effect list is non-empty.
	 */
	private String defaultColor = "#7bfff4";
	private SeekBar seekBar;
	private int screenHeight;
	private int screenWidth;
	private List<Integer> effectIds;
	private List<Integer> stickerIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paste);
		AdManager.getInstance().loadMediation(this);
		AdManager.getInstance().onDestroy(this);
		AdManager.getInstance().onStart(this);
		AdManager.getInstance().onAdLoaded();
		AdManager.getInstance().onStop(this);
		AdManager.getInstance().loadInterstitial(this);
		AdManager.getInstance().showInterstitial();

		dressView = (dressviewcustom) findViewById(R.id.photoshortorview);
		seekBar = (SeekBar) findViewById(R.id.seekbar_brush_size);
		// The progress is set before the listener is attached, so this starting value does not
		// call setEraseStrokeWidth; the view keeps its own static width.
		seekBar.setProgress(dressviewcustom.eraseStrokeWidth);
		seekBar.setOnSeekBarChangeListener(this);

		effectIds = EffectIds.getEffectIds();
		stickerIds = StickerIds.getStickerIds();
		LinearLayout effectLayout;
		// The color bar and the default background are set up only inside this check. With no
		// effect ids, both are left as they are.
		if (effectIds != null && effectIds.size() > 0) {
			EffectBar effect = new EffectBar(this);
			effectLayout = (LinearLayout) findViewById(R.id.linearLayout_effects);
			effect.populateEffectBar(this, effectLayout, effectIds, this, null);

			LinearLayout colorLayout = (LinearLayout) findViewById(R.id.linearLayout_bg_colors);
			ColorBar.populateColorBar(this, colorLayout, this);

			onColorSelected(defaultColor);
		}

		// The order matters: setupDefaults and applySaree read screenWidth and screenHeight. If
		// they were still 0, the sticker would be placed at negative offsets and the saree rect
		// would have zero height.
		readScreenSize();
		setupDefaults();
	}

	private void readScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
	}

	@Override
	public void applySaree(Integer res) {
		// The old saree is released before the new one is decoded, so two full-screen bitmaps are
		// never held at once.
		dressView.recycleSaree();
		Bitmap bitmap = BitmapDecoder.decode(this, screenWidth, screenHeight,
				res.intValue());
		dressView.setSaree(bitmap);
		Point sareeSize = dressView.getSareeSize();
		int rectHeight = (int) (screenHeight * 0.9f);
		// The saree keeps its aspect ratio at 90% of screen height. For example, with a screen
		// 1000 tall and a saree 600x1200: height 900, width 0.5 * 900 = 450.
		int rectWidth = (int) ((sareeSize.x / ((float) sareeSize.y)) * rectHeight);
		dressView.setSareeBitmapRect(new Rect(0, 0, rectWidth, rectHeight));
		dressView.invalidate();
	}

	private void setupDefaults() {

		// BitmapHolder.firstBitmap must be non-null when this activity starts; its width and
		// height are read below for centering.
		dressView.addSticker(new DressDrawable(BitmapHolder.firstBitmap,
				getResources()));
		// The offset puts the sticker's center at the screen center. For a 1080-wide screen and a
		// 400-wide bitmap: 540 - 200 = 340.
		dressView.applySticker(
				this,
				true,
				new int[] {
						screenWidth / 2 - (BitmapHolder.firstBitmap.getWidth()) / 2,
						screenHeight / 2 - (BitmapHolder.firstBitmap.getHeight()) / 2 });
		dressView.invalidate();

		applySaree(R.drawable.photo3);
	}

	
	@Override
	protected void onResume() {
		dressView.invalidate();
		super.onResume();
		AdManager.getInstance().onError(1);
	}

	public void onClickSave(View v) {
		saveBitmap(this, dressView.getBitmapForSave());
	}

	public void saveBitmap(Context context, Bitmap bitmap) {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence the +1. Fields are not zero-padded, so minute 5 is
		// written as "5" and not "05".
		final String defaultName = ""+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DATE)+"-"+c.get(Calendar.HOUR_OF_DAY)+"-"+c.get(Calendar.MINUTE)+"_"+c.get(Calendar.SECOND);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Save creation");
		builder.setMessage("Enter a filename or save with default name");
		LayoutInflater inflater = getLayoutInflater();
		// Only the Save or Cancel button can close the dialog.
		builder.setCancelable(false);

		View view = inflater.inflate(R.layout.save_textview, null);
		final EditText nameField = (EditText) view
				.findViewById(R.id.save_edittext);
		nameField.setText(defaultName);
		TextView folder = (TextView) view.findViewById(R.id.textview_folder);
		folder.setText(ImageSaver.getSaveDir(getApplicationContext()));
		builder.setView(view);

		// The bitmap is the one taken by getBitmapForSave when Save was first tapped, so edits
		// made while the dialog is open are not in it.
		builder.setPositiveButton("Save", new SaveClickListener(nameField,
				bitmap));
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			}
		});
		builder.create().show();
	}

	class SaveClickListener implements DialogInterface.OnClickListener {

		private final EditText nameField;
		private final Bitmap bitmap;

		SaveClickListener(EditText nameField, Bitmap bitmap) {
			this.nameField = nameField;
			this.bitmap = bitmap;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String fileName = nameField.getText().toString();
			// With an empty name nothing is saved, but the dialog is still closed. The task is
			// also skipped once firstBitmap has been released in onDestroy.
			if (fileName != null && fileName.length() > 0) {
				if (BitmapHolder.firstBitmap != null)
					new SaveTask(DressEditor.this, bitmap, fileName).execute();
			}
			dialog.dismiss();
		}
	}

	@Override
	public void onColorSelected(String colorString) {
		// Color.parseColor throws IllegalArgumentException on a string it can't parse.
		dressView.setBackgroundColor(Color.parseColor(colorString));
	}

	public void onClickHide(View v) {
		// Each tap adds another copy of thirdBitmap, centered the same way as the first sticker.
		dressView.addSticker(new DressDrawable(BitmapHolder.thirdBitmap,
				getResources()));
		dressView.applySticker(
				this,
				true,
				new int[] {
						screenWidth / 2 - (BitmapHolder.thirdBitmap.getWidth()) / 2,
						screenHeight / 2 - (BitmapHolder.thirdBitmap
								.getHeight()) / 2 });
		dressView.invalidate();
	}

	public void onClickErase(View v) {
		// The mode is toggled, and the button icon, seek bar and its close button follow the new
		// state.
		if (dressView.isEraseModeEnabled()) {
			dressView.setEraseModeEnable(false);
			((ImageView) v).setImageResource(R.drawable.erase_normal);
			seekBar.setVisibility(View.GONE);
			findViewById(R.id.imageview_close_seekbar).setVisibility(View.GONE);
		} else {
			dressView.setEraseModeEnable(true);
			((ImageView) v).setImageResource(R.drawable.zoomicon);
			seekBar.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_close_seekbar).setVisibility(
					View.VISIBLE);
		}

	}

	public void onClickZoom(View v) {
		// This only turns erase mode off; the erase button icon and the seek bar are left as they
		// are.
		dressView.setEraseModeEnable(false);
	}

	public void onClickPullTopMenus(View v) {
		// Whether layout_top_menus is visible decides the direction. Hiding plays the down
		// animation and sets GONE only when it ends.
		View menus = findViewById(R.id.layout_top_menus);
		if (menus.getVisibility() == View.VISIBLE) {
			Animations.animate(
					DressEditor.this,
					findViewById(R.id.layout_main_top_menus),
					R.anim.view_translate_down,
					new PullAnimationListener(menus));
		} else {
			// The menus are made visible before the upward animation starts, so the slide can be
			// seen.
			menus.setVisibility(View.VISIBLE);
			Animations.animate(DressEditor.this,
					findViewById(R.id.layout_main_top_menus),
					R.anim.view_translate_up, new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							((ImageView) findViewById(R.id.imageview_pull_notch))
									.setImageResource(R.drawable.pull_down);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							// do nothing
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// do nothing
						}
					});
		}
	}

	class PullAnimationListener implements Animation.AnimationListener {

		private final View view;

		PullAnimationListener(View v) {
			this.view = v;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			((ImageView) findViewById(R.id.imageview_pull_notch))
					.setImageResource(R.drawable.pull_up);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// do nothing
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Setting GONE here, not before the animation, lets the slide-down play before the
			// menus disappear.
			view.setVisibility(View.GONE);
		}
	}

	public void onClickCloseSeekBar(View v) {
		seekBar.setVisibility(View.GONE);
		// Only the seek bar controls are hidden; erase mode stays on.
		v.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		dressView.setEraseStrokeWidth(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onDestroy() {
		// The static bitmaps are set to null after recycling, so later null checks (as in
		// SaveClickListener) see them as released. thirdBitmap is not touched here.
		if (BitmapHolder.firstBitmap != null
				&& !BitmapHolder.firstBitmap.isRecycled()) {
			BitmapHolder.firstBitmap.recycle();
			BitmapHolder.firstBitmap = null;
		}
		if (BitmapHolder.secondBitmap != null
				&& !BitmapHolder.secondBitmap.isRecycled()) {
			BitmapHolder.secondBitmap.recycle();
			BitmapHolder.secondBitmap = null;
		}
		dressView.reset();
		super.onDestroy();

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
