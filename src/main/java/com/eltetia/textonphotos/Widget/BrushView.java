/*
 * Previews a brush as a filled circle centred in the view. It has two modes: size mode draws a
 * circle of radius size at full opacity, and opacity mode draws a circle of radius opacitySize
 * with alpha taken from size. setSize and setOpacity switch the mode and redraw.
 */
package com.eltetia.textonphotos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BrushView extends View{


	Paint paint = new Paint();
	/**
	 * Holds the brush radius in size mode and the alpha in opacity mode.
	 */
	int size;
	int opacitySize;
	boolean opacityMode = false;

	public void initPaint(){
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#de93ad"));
	}

	/**
	 * Returns the shared size field. After setOpacity(128), this returns 128, and so does getSize.
	 */
	public int getOpacity(){
		return size;
	}

	public int getOpacitySize(){
		return opacitySize;
	}

	public int getSize(){
		return size;
	}

	@Override
	protected void onDraw(Canvas c){
		super.onDraw(c);
		if(opacityMode){
			// Paint alpha uses the 0 to 255 range.
			paint.setAlpha(getOpacity());
			c.drawCircle(c.getWidth()/2,c.getHeight()/2,getOpacitySize(),paint);
		}
		else{
			paint.setAlpha(255);
			c.drawCircle(c.getWidth()/2,c.getHeight()/2,getSize(),paint);
		}
	}

	public BrushView(Context context) {
		super(context);
		initPaint();
	}
	public BrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	public BrushView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	public BrushView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaint();	
	}

	@Override
	public void setBackgroundColor(int color){
		// Whatever colour is passed in, the background is always black.
		super.setBackgroundColor(Color.BLACK);
	}

	public void setOpacity(int opacity){
		this.size = (opacity);
		opacityMode = true;
		invalidate();
	}

	/**
	 * Does not invalidate, so a new radius appears only on the next redraw.
	 */
	public void setOpacitySize(int size){
		opacitySize = size;
	}

	public void setSize(int size){
		// Values of 1 or less are ignored, leaving both the size and the mode unchanged.
		if(size>1)
		{
			this.size = (size);
			opacityMode = false;
			invalidate();
		}
	}
}
