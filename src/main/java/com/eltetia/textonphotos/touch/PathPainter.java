/*
 * Draws one Path onto a Canvas with a stroke Paint that is set up once, in the constructor, from a
 * mode and an opacity. The constructor fixes the shared stroke style (anti-aliased, dithered,
 * round joins and caps) and then hands the mode to applyMode, which picks the blend, color, alpha,
 * width and dash effect; draw only renders the stored path with that paint.
 */
package com.eltetia.textonphotos.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PathPainter {
    public static int MODE_ERASE = 1;
    public static int MODE_DASH = 2;

    Context context;
    Paint paint;
    Path path;


    int mode;
    int strokeWidth;


    public PathPainter(Context context, Path path, int strokeWidth, int mode, int opacity) {
        this.context = context;
        paint = new Paint();
        this.path = path;
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.strokeWidth = strokeWidth;
        this.mode = mode;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        applyMode(mode, opacity);
    }

    /**
     * Mode 1 uses DST_OUT, which removes already drawn pixels in proportion to the paint's alpha,
     * so opacity 255 erases fully. Mode 2 returns early with its own width of 5, so strokeWidth is
     * ignored. Mode 3 only sets alpha.
     */
    void applyMode(int mode, int opacity) {
        if (mode == MODE_ERASE) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.TRANSPARENT);
            paint.setAlpha(opacity);
        } else if (mode == MODE_DASH) {
            paint.setStrokeWidth(5);
            paint.setColor(Color.WHITE);
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 20}, 0));
            return;
        } else if (mode == 3) {
            paint.setAlpha(opacity);
        } else if (mode == 4) {
            paint.setColor(Color.TRANSPARENT);
        } else {
            // unknown mode: leave the stroke width untouched
            return;
        }
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * The filter clears dithering and turns on bitmap filtering for everything drawn on this
     * canvas, and stays set after this returns.
     */
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawPath(path, paint);
    }
}
