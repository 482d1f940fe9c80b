/*
 * Loads an animation resource, attaches the listener so callers hear its events, and starts it on
 * the view in one call.
 */
package com.draronor.indiansherwaniphotosuit.vq1.editor;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Animations {

	public static void animate(Context context, View view, int animRes,
			Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
}
