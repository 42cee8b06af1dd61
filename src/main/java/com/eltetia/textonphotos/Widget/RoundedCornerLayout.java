/*
 * Clips the drawing of a frame layout's children to a rectangle with rounded corners. The clip is
 * set up and removed around each child drawing pass.
 */
package com.eltetia.textonphotos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {

	private float cornerRadius;

	public RoundedCornerLayout(Context context) {
		super(context);
		initCornerRadius(context, null, 0);
	}

	public RoundedCornerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCornerRadius(context, attrs, 0);
	}

	public RoundedCornerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initCornerRadius(context, attrs, defStyle);
	}

	private void initCornerRadius(Context context, AttributeSet attrs,
			int defStyle) {
		// The radius is fixed at 16 dp converted to pixels, for example 32 px at density 2.0. The
		// attribute set and style passed in do not affect it.
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16f, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The saved state is restored after the children are drawn, so the clip does not carry
		// into the rest of the parent's drawing.
		final int save = canvas.save();
		Path clipPath = new Path();
		// The rounded rectangle spans the canvas size rather than the view's bounds.
		RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

		// Both calls intersect the canvas clip with the rounded rectangle, so a parent's clip
		// still holds.
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		canvas.clipPath(clipPath);
		// Only the children are clipped. The layout's own background is drawn by draw() before
		// dispatchDraw, so its corners stay square.
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
	}
}
