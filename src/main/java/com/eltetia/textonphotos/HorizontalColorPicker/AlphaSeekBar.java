/*
 * A seek bar with a 0 to 255 range whose track is painted as a gradient from fully transparent to
 * the stored colour. Each progress change is forwarded as an alpha value to an
 * OnAlphaChangeListener. setColor only stores the colour, so applyAlphaGradient has to be called
 * again to repaint the track. The gradient is also rebuilt on every size change, because its
 * length depends on the measured width.
 */
package com.eltetia.textonphotos.HorizontalColorPicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class AlphaSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener{

	private OnAlphaChangeListener listener;
	/**
	 * Read only when applyAlphaGradient builds the gradient.
	 */
	int color = Color.BLACK;
	
	public AlphaSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnSeekBarChangeListener(this);
	}

	public AlphaSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public AlphaSeekBar(Context context) {
		super(context);
		setOnSeekBarChangeListener(this);
	}
	
	/**
	 * Rebuilding here also resets progress to 255, so any earlier alpha is overwritten whenever
	 * the view is resized.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyAlphaGradient(255);
	}
	
	public void applyAlphaGradient(int alpha) {
		// The gradient runs from colour 0, which is transparent, to the stored colour over the
		// width minus one thumb width; CLAMP keeps the end colour beyond that point.
		LinearGradient gr = new LinearGradient(0, 0, this.getMeasuredWidth() - this.getThumb().getIntrinsicWidth(), 0,
				new int[] { 0,  getColor()},
				null, Shader.TileMode.CLAMP);
		// The corner radius is half the thumb width, used for all four corners.
		int rounded = this.getThumb().getIntrinsicWidth() / 2;
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] { rounded, rounded, rounded, rounded,
				rounded, rounded, rounded, rounded }, null, null));
		shape.getPaint().setShader(gr);
		this.setProgressDrawable(shape);
		// With a maximum of 255, progress maps directly to an alpha byte; the maximum is set
		// before setProgress so that 255 is not clamped to a smaller, older maximum.
		this.setMax(255);
		this.setProgress(alpha);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		try {

			// Changes made before a listener is set are dropped without notice.
			if (this.listener == null) return;
			this.listener.onAlphaChanged(seekBar, progress, fromUser);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (this.listener == null) return;
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.listener == null) return;
		
	}
	public void setOnColorSeekbarChangeListener(OnAlphaChangeListener listener){
		this.listener = listener;
		
	}
	public static interface OnAlphaChangeListener {
		public void onAlphaChanged(SeekBar seekbar, int alpha, boolean fromUser);
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}

}
