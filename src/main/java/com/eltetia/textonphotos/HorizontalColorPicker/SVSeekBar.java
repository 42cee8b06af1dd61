/*
 * A seek bar with a 0 to 100 range that picks saturation and brightness together from one
 * position, split at 50. The left half ramps brightness from 0 to 1 at full saturation, and the
 * right half ramps saturation from 1 down to 0 at full brightness. Both values go to an
 * OnSvChangeListener. The track shows black, then the stored colour, then white, and it is
 * repainted only by applySvGradient.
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

public class SVSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener{

	private OnSvChangeListener listener;
	/**
	 * Scratch arrays: values are computed in double, then cast to float for the listener.
	 */
	float[] sv = new float[2];
	/**
	 * Stays 0, which is transparent, until setColor is called, and is used only as the middle
	 * gradient stop.
	 */
	int color;
	private double[] svValues = new double[2];
    public SVSeekBar(Context context) {
        super(context);
        setOnSeekBarChangeListener(this);
    }

    public SVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public SVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(this);
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applySvGradient();
		this.setProgress(this.getProgress());
	}

	public void applySvGradient() {
		LinearGradient gr = new LinearGradient(0, 0, this.getMeasuredWidth() - this.getThumb().getIntrinsicWidth(), 0,
				new int[] { Color.BLACK,  getColor(),Color.WHITE },new float[] {0,.5f,.9f},
				Shader.TileMode.CLAMP);
		int rounded = this.getThumb().getIntrinsicWidth() / 2;
		ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] { rounded, rounded, rounded, rounded,
				rounded, rounded, rounded, rounded }, null, null));
		shape.getPaint().setShader(gr);
		this.setProgressDrawable(shape);
		// The 0 to 100 range matches the split at 50 in onProgressChanged.
		this.setMax(100); 
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) { 
		
		try {

			if (this.listener == null) return;
			// For example, 75 gives saturation (100-50)/100 = 0.5 with brightness 1; 100 gives
			// saturation 0, which is white; 25 gives saturation 1 with brightness 0.5; 0 gives
			// black; and 50 gives full saturation and brightness.
			if(progress > 50){
				svValues[0] = (100-((progress*2)-100))/ 100.0;
				svValues[1] = 1.0 ;
			}
			else{
				svValues[0] = 1.0;
				svValues[1] = (progress*2) / 100.0;
			}

			sv[0] = (float) svValues[0];
			sv[1] = (float) svValues[1];
			this.listener.onSvChanged(seekBar, sv[0], sv[1]);
			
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
	/**
	 * Only forwards to setProgress, which notifies the listener when the value actually changes.
	 */
	public void setProgressValue(int svalue){
		this.setProgress(svalue);
	}
	
	public void setOnColorSeekbarChangeListener(OnSvChangeListener listener){
		this.listener = listener;
		
	}
	public static interface OnSvChangeListener {
		public void onSvChanged(SeekBar seekbar, float sat, float bright);
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
}
