/*
 * A seek bar with a 0 to 360 range drawn over a rainbow gradient, where progress is the hue. Each
 * change is turned into an opaque, fully saturated, full-brightness colour and passed to an
 * OnHueChangeListener. On every size change the gradient is rebuilt and the position is reset to
 * 107.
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

public class HueSeekbar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener{

	private OnHueChangeListener listener;
	/**
	 * A scratch HSV array reused on every progress change.
	 */
	float[] hsv = new float[3];
	
	public HueSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnSeekBarChangeListener(this);
	}

	public HueSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public HueSeekbar(Context context) {
		super(context);
		setOnSeekBarChangeListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyHueGradient();
		// applyHueGradient has already raised the maximum to 360, so 107 is not clamped to the
		// default maximum of 100; when this changes the position, the listener hears it with
		// fromUser false.
		this.setProgress(107);
	}

	public void applyHueGradient() {
		LinearGradient gr = new LinearGradient(0, 0, this.getMeasuredWidth() - this.getThumb().getIntrinsicWidth(), 0,
				new int[] { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED },
				null, Shader.TileMode.CLAMP);
		int rounded = this.getThumb().getIntrinsicWidth() / 2;
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] { rounded, rounded, rounded, rounded,
				rounded, rounded, rounded, rounded }, null, null));
		shape.getPaint().setShader(gr);
		this.setProgressDrawable(shape);
		this.setMax(360); 
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		try {

			if (this.listener == null) return;
			// For example, progress 120 gives HSV(120, 1, 1), which HSVToColor turns into opaque
			// pure green.
			hsv[0] = progress;
			hsv[1] = 1.0f;
			hsv[2] = 1.0f;
			
			this.listener.onHueChanged(seekBar, Color.HSVToColor(255, hsv), fromUser);
			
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
	public void setOnColorSeekbarChangeListener(OnHueChangeListener listener){
		this.listener = listener;
		
	}
	public static interface OnHueChangeListener {
		public void onHueChanged(SeekBar seekbar, int color, boolean fromUser);
	}
}
