/*
 * Builds two view animations, and each call returns a new instance: a 300 ms slide and a full turn
 * that repeats without end.
 */
package com.veldatia.huikan.net;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class Animations {	
	
	public static TranslateAnimation createSlideAnimation() {
		// The view moves from its own place to one full parent width to the left, with no vertical
		// movement.
		TranslateAnimation animation = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

		animation.setDuration(300);
		return animation;
	}
	
	public static RotateAnimation createRotateAnimation(){
		// The view turns a full 360 degrees about its own centre, once per second.
		final RotateAnimation rotateAnimation = new RotateAnimation(
				0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		return rotateAnimation;
	}
}
