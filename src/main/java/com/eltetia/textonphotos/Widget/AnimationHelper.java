/*
 * Plays a short entry or exit animation on a view, chosen by comparing a type string with string
 * resources, and sets the view's visibility to match.
 */
package com.eltetia.textonphotos.Widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.eltetia.textonphotos.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationHelper {

	private Context context;

	public AnimationHelper(Context context) {
		this.context = context;
	}

	/**
	 * The in flag selects entry or exit. Entry branches fall through to the final VISIBLE, and
	 * exit branches return early after hiding the view. An unrecognised type leaves the view
	 * unchanged.
	 */
	public void playAnimation(final View view, String animationType, boolean in) {
		if (animationType.equals(context.getResources().getString(
				R.string.animation_slideindown))) {
			// For slide-in-down, an exit hides the view immediately, with no animation.
			if (!in) {
				view.setVisibility(View.GONE);
				return;
			}
			YoYo.with(Techniques.SlideInDown).duration(200).playOn(view);
		}
		else if (animationType.equals(context.getResources().getString(
				R.string.animation_fadeindown))) {
			
			// For this type and slide-in-up, the entry animation starts even on exit, and the view
			// is then set GONE at once.
			YoYo.with(Techniques.FadeInDown).duration(200).playOn(view);
			if (!in) {
				view.setVisibility(View.GONE);
				return;
			}
		}
		else if (animationType.equals(context.getResources().getString(R.string.animation_slideinup))) {
			
			YoYo.with(Techniques.SlideInUp).duration(200).playOn(view);
			if (!in) {
				view.setVisibility(View.GONE);
				return;
			}
		}
		else if (animationType.equals(context.getResources().getString(R.string.animation_slide))) {
			if (!in) {
				// The view is hidden after 200 ms, matching the slide-out duration, so the
				// animation can finish first.
				YoYo.with(Techniques.SlideOutRight).duration(200).playOn(view);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				}, 200);
				return;
			}
			YoYo.with(Techniques.SlideInRight).duration(200).playOn(view);
		} else if (animationType.equals(context.getResources().getString(R.string.animation_zoom))) {
			// Zoom ignores in and returns without touching visibility.
			YoYo.with(Techniques.ZoomIn).duration(1000).playOn(view);
			
			return;
		} else if (animationType.equals("zoom_in_rate")) {
			if (!in) {
				YoYo.with(Techniques.ZoomOut).duration(500).playOn(view);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				}, 500);
				return;
			}
			YoYo.with(Techniques.FlipInX).duration(1000).playOn(view);
		} else
			return;
		view.setVisibility(View.VISIBLE);
	}

}
