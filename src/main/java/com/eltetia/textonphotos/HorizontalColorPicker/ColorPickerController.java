/*
 * Links a hue bar, a saturation/brightness bar and an alpha bar so that moving any one of them
 * recomputes a single ARGB color and restyles the others. The constructor reads the thumb size and
 * calls initialize, which gives each bar a plain knob and a change listener. Each listener stores
 * its bar's value in the shared fields and then calls updateColor. updateColor joins the hue bar's
 * progress with the stored saturation, brightness and alpha, reports the result to the
 * ColorChangeListener and rebuilds the colored thumbs, so setColorListener must run before any bar
 * reports a change.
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

public class ColorPickerController {

	private HueSeekbar hueBar;
	private SVSeekBar svBar;
	private ColorChangeListener colorListener;
	private AlphaSeekBar alphaBar;
	/**
	 * Thumb edge in pixels; getDimension returns a float and the cast truncates it, so 24.7
	 * becomes 24.
	 */
	private int thumbSize;
	/**
	 * Scratch HSV triple refilled on every updateColor: hue in degrees, then saturation and
	 * brightness.
	 */
	private float[] hsv;
	private int savedValue;
	/**
	 * Both stay 0 until the SV bar first reports, so a hue change before that yields black (value
	 * 0).
	 */
	private float saturation, brightness;
	/**
	 * Stays 0 until the alpha bar first reports, so an earlier color comes out fully transparent.
	 */
	private int alpha;
	private Context context;

	public ColorPickerController(Context context, HueSeekbar hueBar,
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
	 * Only "svbar" and "huebar" rebuild the alpha gradient and SV thumb, because they change the
	 * opaque color; any other tag, such as "alphabar", only redraws the alpha thumb.
	 */
	private void updateColor(String changedBar) {
		

		float hue = hueBar.getProgress();
		hsv[0] = hue;

		float sat = getSaturation();
		hsv[1] = sat;

		float val = getBrightness(); 
		hsv[2] = val;

		// The listener gets the ARGB color plus the raw hue, SV and alpha progress, in the order
		// setProgress takes them back as h, x and y.
		colorListener.onColorChanged(Color.HSVToColor(getAlpha(),hsv), hueBar.getProgress(),svBar.getProgress(),alphaBar.getProgress());
		setSavedValue(Color.HSVToColor(getAlpha(),hsv));
		if (changedBar.equals("svbar")||changedBar.equals("huebar")) {
			// Alpha 255 here, so the alpha gradient and SV thumb show the hue and
			// saturation/brightness whatever the current alpha is.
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
			// The colored oval is the first layer and the knob bitmap is drawn over it.
			LayerDrawable layerDrawable = new LayerDrawable(circles);
			svBar.setThumb(layerDrawable);
		}
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setSize(thumbSize, thumbSize);
		// Unlike the SV thumb, the alpha thumb uses the current alpha, so it fades as alpha drops.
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

		// All three bars start with the same plain knob, each in its own drawable. Each bar's knob
		// is replaced by a colored layered thumb on that bar's first change.
		Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.colorpickerknob)).getBitmap();
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
				thumbSize, true);
		BitmapDrawable resizedDrawable = new BitmapDrawable(
				context.getResources(), scaledBitmap);
		hueBar.setThumb(resizedDrawable);
		svBar.setThumb(new BitmapDrawable(context.getResources(), scaledBitmap));
		alphaBar.setThumb(new BitmapDrawable(context.getResources(), scaledBitmap));
		hueBar.setOnColorSeekbarChangeListener(new HueSeekbar.OnHueChangeListener() {

			@Override
			public void onHueChanged(SeekBar view, int color,
					boolean fromUser) {
				
				// The SV gradient is recolored from the color the hue bar passes in; updateColor
				// reads the hue bar's progress instead.
				svBar.setColor(color);
				svBar.applySvGradient();
				updateColor("huebar");
			

				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setSize(thumbSize, thumbSize);
				// The hue thumb shows the color passed in by the hue bar, not the combined HSV
				// color.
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
				// Stored first because updateColor reads them back through the getters.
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

	public interface ColorChangeListener {
		void onColorChanged(int argb, int hue, int x,int y);
	}

	/**
	 * Takes the same hue, x and y progress values the listener reports, so a reported state can be
	 * restored.
	 */
	public void setProgress(int h, int x, int y) {
		alphaBar.setProgress(y);
		svBar.setProgress(x);
		hueBar.setProgress(h);
	}

	public void setColorListener(ColorChangeListener colorListener) {
		this.colorListener = colorListener;
	}
}
