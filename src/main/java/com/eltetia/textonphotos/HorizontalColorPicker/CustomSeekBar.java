/*
 * Draws its own track: a gray bar, plus a coloured segment that grows from the centre toward the
 * thumb on either side. Progress is read on a 0 to 100 scale with 50 as the centre. The thumb is
 * drawn last, by the superclass.
 */
package com.eltetia.textonphotos.HorizontalColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.eltetia.textonphotos.R;

public class CustomSeekBar extends AppCompatSeekBar {

    private Rect barRect;
    private Paint barPaint;
    /**
     * Bar thickness in raw pixels, not density-scaled.
     */
    private int barHeight;
    
	public CustomSeekBar(Context context) {
		this(context, null);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		barRect = new Rect();
		barPaint = new Paint();
		barHeight = 4;
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		barRect = new Rect();
		barPaint = new Paint();
		barHeight = 4;
	}
	
	@Override 
	protected synchronized void onDraw(Canvas canvas) { 
		//Draw background
		barRect.set((int)(getThumbOffset()*1.5f), (getHeight()/2) - barHeight/2, (int)(getWidth() - getThumbOffset()*1.5f), (getHeight()/2) + barHeight/2);
		barPaint.setColor(Color.GRAY);
		canvas.drawRect(barRect, barPaint);
		
		//Draw progress
		if(getProgress() > 50) {
			// For example, with a width of 500, getWidth()/100 is 5 in integer division, so
			// progress 80 gives a segment from 250 to 250+5*27=385.
			barRect.set((getWidth()/2), (getHeight()/2) - barHeight/2, (getWidth()/2) + ((getWidth()/100)*(getProgress() - 53)), (getHeight()/2) + barHeight/2);
			barPaint.setColor(getResources().getColor(R.color.progress));
			canvas.drawRect(barRect, barPaint);
		}
		
		// Mirrors the right-hand case: with width 500, progress 20 spans 250-5*27=115 to 250;
		// progress of exactly 50 draws no coloured segment.
		if(getProgress() < 50) {
			barRect.set((getWidth()/2) - ((getWidth()/100)*(47 - getProgress())), (getHeight()/2) - barHeight/2, (getWidth()/2), (getHeight()/2) + barHeight/2);
			barPaint.setColor(getResources().getColor(R.color.progress));
			canvas.drawRect(barRect, barPaint);
		}
		
		//Draw thumb
		super.onDraw(canvas); 
	}    
	
}
