/*
 * Holds one bitmap's placement as a centre, separate x and y scales and an angle. It turns these
 * into a Matrix used for both drawing and hit testing, so what is drawn and what a touch finds
 * always agree. The touch controller reads the placement through the getters, changes it in a
 * Callback and hands it back through setPosition, which takes only the scale and angle fields the
 * Callback flags.
 */
package com.draronor.indiansherwaniphotosuit.vq1.dressview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A placed bitmap: moved to a centre, scaled on x and y and turned about that centre.
 */
public class DressDrawable {

	private final Bitmap bitmap;
	private float centerX;
	private float centerY;
	/**
	 * Scales start at 1, so a sticker draws at its bitmap's own size until something changes them.
	 */
	private float scaleX = 1f;
	private float scaleY = 1f;
	// In radians, as the touch controller measures it.
	private float angle;
	private boolean selected;

	public DressDrawable(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Places the bitmap with its top-left at position, unscaled and unturned.
	 */
	public void load(Resources res, int[] position) {
		// Example: a 200 x 100 bitmap at position {10, 20} gets centre (110, 70), so its top-left
		// lands at (10, 20) once scale and angle are reset.
		centerX = position[0] + bitmap.getWidth() / 2f;
		centerY = position[1] + bitmap.getHeight() / 2f;
		scaleX = 1f;
		scaleY = 1f;
		angle = 0f;
	}

	public void draw(Canvas canvas) {
		// save and restore keep the placement from leaking into anything drawn on the canvas
		// afterwards.
		canvas.save();
		canvas.concat(matrix());
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
	}

	public boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		// A zero scale makes the matrix singular, and such a sticker is never hit.
		if (!matrix().invert(inverse)) {
			return false;
		}
		float[] point = { x, y };
		// Maps the touch back into the bitmap's own pixels, so a turned or stretched sticker is
		// tested against its real outline rather than a bounding box.
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] < bitmap.getWidth() && point[1] >= 0
				&& point[1] < bitmap.getHeight();
	}

	// Maps the bitmap's own pixels to the view.
	private Matrix matrix() {
		Matrix matrix = new Matrix();
		// Each post step applies after the previous one: centre the bitmap on the origin, scale,
		// rotate about the origin, then move to the centre. This makes scaling and turning happen
		// about the bitmap's middle.
		matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scaleX, scaleY);
		// Matrix rotates in degrees, while angle is kept in radians.
		matrix.postRotate((float) Math.toDegrees(angle));
		matrix.postTranslate(centerX, centerY);
		return matrix;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Takes the centre, and the scale and angle the callback asks to update; false when nothing
	 * changed.
	 */
	public boolean setPosition(Callback position) {
		float newScaleX = scaleX;
		float newScaleY = scaleY;
		// updateScale takes precedence over updateScaleXY, and with neither flag set the old
		// scales stay.
		if (position.updateScale) {
			newScaleX = position.scale;
			newScaleY = position.scale;
		} else if (position.updateScaleXY) {
			newScaleX = position.scaleX;
			newScaleY = position.scaleY;
		}
		float newAngle = position.updateAngle ? position.angle : angle;
		// Floats are compared exactly, so any change, however small, is stored and reported as
		// true.
		if (position.centerX == centerX && position.centerY == centerY
				&& newScaleX == scaleX && newScaleY == scaleY && newAngle == angle) {
			return false;
		}
		centerX = position.centerX;
		centerY = position.centerY;
		scaleX = newScaleX;
		scaleY = newScaleY;
		angle = newAngle;
		return true;
	}

	/**
	 * A sticker's position as the touch controller reads, changes and hands it back.
	 */
	public static class Callback {
		float centerX;
		float centerY;
		boolean updateScale;
		float scale;
		boolean updateScaleXY;
		float scaleX;
		float scaleY;
		boolean updateAngle;
		float angle;

		public void set(float centerX, float centerY, boolean updateScale,
				float scale, boolean updateScaleXY, float scaleX, float scaleY,
				boolean updateAngle, float angle) {
			this.centerX = centerX;
			this.centerY = centerY;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}
	}
}
