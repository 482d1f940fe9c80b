/*
 * Gesture controller that reads each MotionEvent into a TouchInfo and drives a DressViewCallback.
 * On the first finger down it asks the view for the sticker under it, and every later pointer
 * change snapshots that sticker's position and the fingers as a new starting point. Each move
 * rebuilds the position from the snapshot: it adds the shift of the finger midpoint and, with two
 * or more fingers, multiplies the scale by the distance ratio and adds the change in angle between
 * the first two fingers. Lifting the last finger, or a cancel, ends the gesture and forgets the
 * sticker.
 */
package com.draronor.indiansherwaniphotosuit.vq1.dressview;

import android.view.MotionEvent;

import com.draronor.indiansherwaniphotosuit.vq1.dressview.DressDrawable.Callback;

/**
 * Turns the view's touches into sticker moves: one finger drags the sticker it went down on,
 * two fingers scale it by the change of their distance and turn it by the change of their angle.
 */
public class OnLayerLongClickListener {

	/**
	 * Pointers past the tenth are not read.
	 */
	private static final int MAX_POINTS = 10;

	private final DressViewCallback callback;
	private final TouchInfo touch = new TouchInfo();
	/**
	 * start is the snapshot taken by beginGesture; position is reused on every move, so moves
	 * allocate nothing.
	 */
	private final Callback start = new Callback();
	private final Callback position = new Callback();
	/**
	 * The sticker the current gesture works on, as the callback returns it; it is null between
	 * gestures or when the touch missed every sticker.
	 */
	private Object sticker;
	private float startX;
	private float startY;
	private float startDistance;
	private float startAngle;

	public OnLayerLongClickListener(DressViewCallback callback) {
		this.callback = callback;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		boolean up = action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL;
		// A lifted pointer is left out, so the gesture goes on with the fingers still down.
		touch.read(event, action == MotionEvent.ACTION_POINTER_UP ? event
				.getActionIndex() : -1, !up);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			sticker = callback.findStickerAt(touch);
			if (sticker != null) {
				callback.moveSticker(sticker, touch);
				beginGesture();
			}
			break;
		// A finger joining or leaving makes the midpoint and distance jump. Taking a fresh
		// baseline here keeps the sticker from jumping with them.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			if (sticker != null) {
				beginGesture();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (sticker != null) {
				float scale = 1f;
				float turn = 0f;
				// A startDistance of zero means the baseline was taken with one finger, so scale
				// stays 1 and turn 0. Example: fingers 100 px apart at the start and 150 now, with
				// their line turned from 0 to 0.5 rad, give scale 1.5 and turn 0.5, so a start
				// scale of 2 becomes 3.
				if (touch.numPoints >= 2 && startDistance > 0) {
					scale = distance() / startDistance;
					turn = angle() - startAngle;
				}
				// The start's update flags are passed through unchanged, so the view's own choice
				// of uniform scale, per-axis scale or angle decides what applies.
				position.set(start.centerX + touch.midX() - startX,
						start.centerY + touch.midY() - startY, start.updateScale,
						start.scale * scale, start.updateScaleXY, start.scaleX
								* scale, start.scaleY * scale, start.updateAngle,
						start.angle + turn);
				callback.transformSticker(sticker, position, touch);
			}
			break;
		default:
			// Only up and cancel end the gesture here; other actions change nothing.
			if (up && sticker != null) {
				callback.moveSticker(sticker, touch);
				sticker = null;
			}
			break;
		}
		return true;
	}

	// Takes the sticker's present position and the fingers' as the gesture's new start.
	private void beginGesture() {
		callback.fillStickerPosition(sticker, start);
		startX = touch.midX();
		startY = touch.midY();
		// With one finger, zeros mark that no pinch baseline exists.
		startDistance = touch.numPoints >= 2 ? distance() : 0;
		startAngle = touch.numPoints >= 2 ? angle() : 0;
	}

	private float distance() {
		// These use the first two pointers that were read, which after a pointer-up are the
		// fingers still down.
		return (float) Math.hypot(touch.xs[1] - touch.xs[0], touch.ys[1]
				- touch.ys[0]);
	}

	private float angle() {
		return (float) Math.atan2(touch.ys[1] - touch.ys[0], touch.xs[1]
				- touch.xs[0]);
	}

	/**
	 * What the controller asks of the view it works for.
	 */
	public interface DressViewCallback {
		public Object findStickerAt(TouchInfo tInfo);

		public void moveSticker(Object sticker, TouchInfo tInfo);

		public void fillStickerPosition(Object sticker, Callback callback);

		public boolean transformSticker(Object sticker, Callback callback,
				TouchInfo tInfo);

		public void onLayerLongClick(Object sticker, TouchInfo tInfo);
	}

	/**
	 * The fingers on the view: their places and pressures, and whether any is down.
	 */
	public static class TouchInfo {
		/**
		 * Fixed-size arrays are overwritten on each event. getXs, getYs and getPressures return
		 * them whole, so callers read only the first getNumPoints entries.
		 */
		private float[] xs = new float[MAX_POINTS];
		private float[] ys = new float[MAX_POINTS];
		private float[] pressures = new float[MAX_POINTS];
		private int numPoints;
		private boolean down;

		void read(MotionEvent event, int skipIndex, boolean down) {
			// The count restarts on every event, and entries past it keep stale values from
			// earlier events.
			numPoints = 0;
			for (int i = 0; i < event.getPointerCount() && numPoints < MAX_POINTS; i++) {
				if (i != skipIndex) {
					xs[numPoints] = event.getX(i);
					ys[numPoints] = event.getY(i);
					pressures[numPoints] = event.getPressure(i);
					numPoints++;
				}
			}
			this.down = down;
		}

		float midX() {
			return numPoints >= 2 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		float midY() {
			return numPoints >= 2 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		public void set(TouchInfo other) {
			// Copies are cloned so that a saved TouchInfo is not changed by the next event read
			// into the live one.
			xs = other.xs.clone();
			ys = other.ys.clone();
			pressures = other.pressures.clone();
			numPoints = other.numPoints;
			down = other.down;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumPoints() {
			return numPoints;
		}

		public boolean isDown() {
			return down;
		}
	}
}
