package com.velraria.kuisbenarsalah.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Animax {

	// Shows the view and slides it in from one own height away, moving in the given direction
	public static void run_in(View view, int millis, String direction) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slide(-sign(direction), 0, millis));
	}

	// Slides the view out in the given direction; it is hidden, and stays so once the slide ends
	public static void run_out(View view, int millis, String direction) {
		view.startAnimation(slide(0, sign(direction), millis));
		view.setVisibility(View.GONE);
	}

	private static float sign(String direction) {
		// Only "down" gives +1, a move down the screen; any other value, null included, gives -1,
		// up.
		return "down".equals(direction) ? 1 : -1;
	}

	private static Animation slide(float from, float to, int millis) {
		// X stays 0; from and to are fractions of the view's own height, so -1 starts one height
		// above.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, from,
				Animation.RELATIVE_TO_SELF, to);
		slide.setDuration(millis);
		return slide;
	}
}
