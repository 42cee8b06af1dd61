/*
 * Keeps a hue bar, a saturation/brightness bar and an alpha bar in step and turns their positions
 * into one ARGB color. That color is reported to a SyncColorChangeListener and also kept for
 * getSavedValue. Construction reads the thumb size, then initialize gives each bar a scaled knob
 * and a change listener. Every listener writes its value into the shared saturation, brightness or
 * alpha fields and calls updateColor, which reads the hue straight from the hue bar's progress.
 * The listener must be set before the first bar change, because updateColor calls it without a
 * null check.
 */
package com.eltetia.textonphotos.HorizontalColorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.eltetia.textonphotos.R;

public class ColorPickerSyncController {

	private HueSeekbar hueBar;
	private SVSeekBar svBar;
	private SyncColorChangeListener colorListener;
	private AlphaSeekBar alphaBar;
	/**
	 * Thumb edge in whole pixels, truncated from the float dimension.
	 */
	private int thumbSize;
	private float[] hsv;
	/**
	 * Last ARGB color built by updateColor; 0 until the first bar change.
	 */
	private int savedValue;
	/**
	 * Stay 0 until the SV bar first reports, giving black for any earlier hue change.
	 */
	private float saturation, brightness;
	/**
	 * Stays 0 until the alpha bar first reports, so early colors are fully transparent.
	 */
	private int alpha;
	private Context context;

	public ColorPickerSyncController(Context context, HueSeekbar hueBar,
			SVSeekBar svBar, AlphaSeekBar alphaBar) {
		super();
		this.hueBar = hueBar;
		this.context = context;
		this.svBar = svBar;
		this.alphaBar = alphaBar;
		thumbSize = (int) context.getResources().getDimension(R.dimen.thumbsize);
		hsv = new float[3];
		initialize();
	}

	private void setSaturation(float saturation) {
		this.saturation = saturation;

	}

	/**
	 * Tags "svbar" and "huebar" also rebuild the alpha gradient and SV thumb; an "alphabar" change
	 * only redraws the alpha thumb, since the opaque color is unchanged.
	 */
	private void updateColor(String changedBar) {
		

		float hue = hueBar.getProgress();
		hsv[0] = hue;

		float sat = getSaturation();
		hsv[1] = sat;

		float val = getBrightness(); 
		hsv[2] = val;

		colorListener.onColorChanged(Color.HSVToColor(getAlpha(),hsv), hueBar.getProgress(),svBar.getProgress(),alphaBar.getProgress());
		// Same ARGB value that the listener just received, kept for getSavedValue.
		setSavedValue(Color.HSVToColor(getAlpha(),hsv));
		if (changedBar.equals("svbar")||changedBar.equals("huebar")) {
			// The alpha bar's gradient uses the opaque color with alpha 255.
			alphaBar.setColor(Color.HSVToColor(255,hsv));
			alphaBar.applyAlphaGradient(alphaBar.getProgress());
			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.OVAL);
			gd.setSize(thumbSize, thumbSize);
			gd.setColor(Color.HSVToColor(255,hsv));
			Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.colorpickerknob))
					.getBitmap();
			Drawable[] circles = {gd, new BitmapDrawable(context.getResources(),
					Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
							thumbSize, true)) };
			// The knob bitmap is layered over the colored oval.
			LayerDrawable layerDrawable = new LayerDrawable(circles);
			svBar.setThumb(layerDrawable);
		}
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setSize(thumbSize, thumbSize);
		// The alpha thumb keeps the current alpha, so it fades with the bar.
		gd.setColor(Color.HSVToColor(getAlpha(),hsv));
		Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.colorpickerknob))
				.getBitmap();
		Drawable[] circles = {gd, new BitmapDrawable(context.getResources(),
				Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
						thumbSize, true))  };
		LayerDrawable layerDrawable = new LayerDrawable(circles);
		alphaBar.setThumb(layerDrawable);

	}

	

	public void setSavedValue(int colorValue) {
		this.savedValue = colorValue;
	}

	/**
	 * Returns the color from the most recent updateColor, with the alpha that was current then.
	 */
	public int getSavedValue() {
		return savedValue;
	}

	private float getSaturation() {
		return saturation;
	}

	private void setBrightness(float brightness) {
		this.brightness = brightness;

	}

	private void setAlpha(int alpha) {
		this.alpha = alpha;

	}

	private float getBrightness() {
		return brightness;
	}

	private int getAlpha() {
		return alpha;
	}

	private void initialize() {

		// The knob is scaled once here for the plain thumbs; updateColor and the hue listener
		// scale a fresh copy for every colored thumb they build.
		Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.colorpickerknob)).getBitmap();
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
				thumbSize, true);
		// Each bar gets its own plain knob drawable until it gets its own colored thumb.
		BitmapDrawable resizedDrawable = new BitmapDrawable(
				context.getResources(), scaledBitmap);
		hueBar.setThumb(resizedDrawable);
		svBar.setThumb(new BitmapDrawable(context.getResources(), scaledBitmap));
		alphaBar.setThumb(new BitmapDrawable(context.getResources(), scaledBitmap));
		hueBar.setOnColorSeekbarChangeListener(new HueSeekbar.OnHueChangeListener() {

			@Override
			public void onHueChanged(SeekBar view, int color,
					boolean fromUser) {
				
				// The SV gradient follows the hue bar's color; updateColor itself only reads the
				// hue progress.
				svBar.setColor(color);
				svBar.applySvGradient();
				updateColor("huebar");
			

				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setSize(thumbSize, thumbSize);
				gd.setColor(color);
				Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.colorpickerknob))
						.getBitmap();
				Drawable[] circles = {gd, new BitmapDrawable(context.getResources(),
						Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
								thumbSize, true)) };
				LayerDrawable layerDrawable = new LayerDrawable(circles);
				hueBar.setThumb(layerDrawable);
			}
		});

		svBar.setOnColorSeekbarChangeListener(new SVSeekBar.OnSvChangeListener() {

			@Override
			public void onSvChanged(SeekBar view, float saturation,
					float brightness) {
				// Stored before updateColor so that it reads the new values.
				setSaturation(saturation);
				setBrightness(brightness);
				updateColor("svbar");
			};
		});

		alphaBar.setOnColorSeekbarChangeListener(new AlphaSeekBar.OnAlphaChangeListener() {

			@Override
			public void onAlphaChanged(SeekBar view, int alpha, boolean fromUser) {
				
				setAlpha(alpha);
				updateColor("alphabar");

			}
		});

	}

	public interface SyncColorChangeListener {
		void onColorChanged(int argb, int hue, int x,int y);
	}

	/**
	 * Arguments match the hue, x and y values passed to onColorChanged, so a reported state can be
	 * set back.
	 */
	public void setProgress(int h, int x, int y) {
		alphaBar.setProgress(y);
		svBar.setProgress(x);
		hueBar.setProgress(h);
	}

	public void setColorListener(SyncColorChangeListener colorListener) {
		this.colorListener = colorListener;
	}
}
