/*
 * Draws white grid lines over a drawing area whose size comes from shared AppUtils fields. The
 * shorter side is divided by three lines, and the longer side by enough lines to keep the cells
 * near square.
 */
package com.eltetia.textonphotos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltetia.textonphotos.Global.AppUtils;

public class GridView extends View {

	public GridView(Context context) {
		super(context);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas c) {
		// The dimensions come from AppUtils.drawingWidth and drawingHeight, not from the view's
		// measured size.
		float width = AppUtils.drawingWidth;
		float height = AppUtils.drawingHeight;

		// The counts are numbers of lines, not cells. Horizontal lines run across the height, and
		// vertical lines run across the width.
		int horizontalCells = 3;
		int verticalCells = 3;

		// The shorter side gets three lines, the longer one enough to keep the cells roughly square
		if (width < height) {
			float cellWidth = width / 3;
			float totalCellsVertically = height / cellWidth;
			// For example, with width 300 and height 600, cellWidth is 100 and 600 / 100 gives 6
			// horizontal lines, while 3 vertical lines remain.
			horizontalCells = (int) Math.ceil(totalCellsVertically);
		} else {
			float cellHeight = height / 3;
			float totalCellsHorizontally = width / cellHeight;
			verticalCells = (int) Math.ceil(totalCellsHorizontally);
		}
		// A new Paint is allocated on every draw.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.WHITE);
		p.setStrokeWidth(2);

		// n lines split the side into n + 1 equal gaps. In the example, a 300 width gives gaps of
		// 75, so lines fall at 75, 150 and 225, and a 600 height gives gaps of about 85.7, so its
		// six lines make cells of 75 by about 85.7.
		float gridWidth = width / (verticalCells + 1);
		for (int i = 0; i < verticalCells; ++i)
			c.drawLine(gridWidth * (i + 1), 0, gridWidth * (i + 1), height, p);

		float gridHeight = height / (horizontalCells + 1);
		for (int i = 0; i < horizontalCells; ++i)
			c.drawLine(0, gridHeight * (i + 1), width, gridHeight * (i + 1), p);

	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		requestLayout();
	}
}
