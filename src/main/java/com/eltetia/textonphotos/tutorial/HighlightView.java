/*
 * Draws a dim overlay with an optional hole at a target and an optional hint bitmap placed beside
 * it. Each draw composes an offscreen ARGB buffer and then copies it onto the view's canvas. The
 * buffer is filled with the dim color, the hollow bitmap's area is cleared and the bitmap is drawn
 * over it, and the content bitmap is drawn last. setPos and setHollowBitmap set the hole's
 * top-left so that the bitmap is centred on the target. setAnchor and setContent supply the
 * placement used when there is no hollow bitmap, and both bitmaps are recycled when the view
 * detaches.
 */
package com.eltetia.textonphotos.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class HighlightView extends View {

    protected Bitmap hollowBitmap;
    protected int backgroundColor = Color.argb(102, 0, 0, 0); //60% transparent black
    protected Xfermode xfermode;
    protected Paint bitmapPaint = new Paint();
    protected Paint dimPaint = new Paint();
    /**
     * Top-left of the content bitmap. A value of -1,-1 means it has not been computed, so onDraw
     * computes it on the next draw.
     */
    protected float x = -1, y = -1;
    /**
     * Top-left of the hollow bitmap, which is the target center minus half the bitmap size; -1
     * means unset.
     */
    protected float targetX = -1f, targetY = -1f;
    /**
     * Extra shift added to targetX and targetY when the hollow bitmap is drawn.
     */
    protected int dx = 0;
    protected int dy = 0;

    /**
     * Target size and point from setAnchor, used to place the content when no hollow bitmap is
     * set.
     */
    protected int anchorX = 0;
    protected int anchorY = 0;
    protected int anchorWidth = 0;
    protected int anchorHeight = 0;


    /**
     * The offsets are in dp and converted with TutorialUtils.dpToPx. Start values move the content
     * right or down, and end values move it left or up.
     */
    protected int offsetXStart;

    public enum Side {TOP, BOTTOM, RIGHT, LEFT}

    protected Side side;

    protected int offsetXEnd;
    protected int offsetYStart;
    protected int offsetYEnd;

    protected Paint clearPaint;
    protected Bitmap content;
    protected Bitmap buffer;
    protected Canvas canvas;
    /**
     * True until prepareCanvas runs; setBackground and recycleBitmaps set it again.
     */
    protected boolean needsInit = true;

    public HighlightView(Context context) {
        this(context, null);
    }

    public HighlightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // SRC makes each pass replace the buffer's pixels with the dim color instead of blending.
        dimPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * Places the content against the hole: TOP puts the content's bottom edge on the hole's top,
     * BOTTOM puts its top edge at the hole's bottom, and RIGHT and LEFT work the same way
     * horizontally. The dp offsets are then added. Example: targetY 300, content height 80, side
     * TOP and zero offsets give y 220.
     */
    private void computeBitmapPosition() {
        x = targetX;
        y = targetY;
        switch (side) {
            case TOP:
                y = y - content.getHeight();
                break;
            case BOTTOM:
                y = y + hollowBitmap.getHeight();
                break;
            case RIGHT:
                x = x + hollowBitmap.getWidth();
                break;
            case LEFT:
                x = x - content.getWidth();
                break;
        }
        x = x + TutorialUtils.dpToPx(offsetXStart, getContext()) - TutorialUtils.dpToPx(offsetXEnd, getContext());
        y = y + TutorialUtils.dpToPx(offsetYStart, getContext()) - TutorialUtils.dpToPx(offsetYEnd, getContext());
    }

    /**
     * Same placement, measured from the point and size passed to setAnchor instead of from the
     * hole. Example: anchorY 500, anchorHeight 100 and side BOTTOM give y 600 before offsets.
     */
    private void computeAnchorPosition() {
        x = anchorX;
        y = anchorY;
        switch (side) {
            case TOP:
                y = y - content.getHeight();
                break;
            case BOTTOM:
                y = y + anchorHeight;
                break;
            case RIGHT:
                x = x + anchorWidth;
                break;
            case LEFT:
                x = x - content.getWidth();
                break;
        }
        x = x + TutorialUtils.dpToPx(offsetXStart, getContext()) - TutorialUtils.dpToPx(offsetXEnd, getContext());
        y = y + TutorialUtils.dpToPx(offsetYStart, getContext()) - TutorialUtils.dpToPx(offsetYEnd, getContext());
    }

    /**
     * The buffer is created on the first draw, once the view is measured, and reused until the view
     * detaches; a later needsInit with a buffer only reapplies the dim color.
     */
    private void prepareCanvas() {
        if (!needsInit) {
            return;
        }
        needsInit = false;
        if (buffer == null) {
            // Allocated once from the measured size at first draw. A later size change keeps this
            // buffer until recycleBitmaps discards it.
            buffer = Bitmap.createBitmap(getMeasuredWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        dimPaint.setColor(backgroundColor);
        // Wraps the buffer in a new Canvas on each init, so onDraw always draws into the current
        // buffer.
        canvas = new Canvas(buffer);
    }

    /**
     * Frees the buffer and the content bitmap. needsInit is raised so that a re-attached view
     * allocates a new buffer, and content must be supplied again through setContent.
     */
    private void recycleBitmaps() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
            needsInit = true;
        }
        if (content != null) {
            content.recycle();
            content = null;
        }
    }

    public void setAnchor(int width, int height, int x, int y) {
        anchorWidth = width;
        anchorHeight = height;
        anchorX = x;
        anchorY = y;
    }


    public void setContent(Bitmap content, Side side, int offsetStartX, int offsetEndX, int offsetStartY, int offsetEndY) {
        this.content = content;
        this.side = side;
        this.offsetXStart = offsetStartX;
        this.offsetXEnd = offsetEndX;
        this.offsetYEnd = offsetEndY;
        this.offsetYStart = offsetStartY;
        // Clears the cached position so onDraw recomputes it for the new side and offsets.
        x = -1;
        y = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hollowBitmap != null) {
            prepareCanvas();
            // The dim fill replaces every buffer pixel, so nothing from the previous frame remains
            // before the hole is cut.
            this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), dimPaint);
            // CLEAR erases the buffer where the hollow bitmap lands, and the next line draws the
            // bitmap itself into that gap.
            this.canvas.drawBitmap(hollowBitmap, targetX + dx, targetY + dy, clearPaint);
            this.canvas.drawBitmap(hollowBitmap, targetX + dx, targetY + dy, bitmapPaint);
            if (content != null) {
                // The position is computed here because both the content size and the hole
                // position are known by the time of drawing.
                if (x == -1 && y == -1) {
                    computeBitmapPosition();
                }
                this.canvas.drawBitmap(content, x, y, bitmapPaint);
            }
        } else if (content != null) {
            prepareCanvas();
            this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), dimPaint);
            if (x == -1 && y == -1) {
                computeAnchorPosition();
            }
            this.canvas.drawBitmap(content, x, y, bitmapPaint);
        } else {
            // With neither bitmap, the dim color is drawn straight onto the view and the buffer is
            // skipped.
            canvas.drawColor(backgroundColor);
            return;
        }

        // Copies the composed buffer onto the view, so the cleared hole shows whatever lies
        // beneath the overlay.
        canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the overlay color; it is applied on the next draw.
     *
     * @param backgroundColor ARGB color of the dimmed overlay
     */
    public void setBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        needsInit = true;
    }

    /**
     * Set the highlighting bitmap center on the target (if not null, recompute target position)
     *
     * @param bitmap bitmap to cut-out or null in case of argb fill only
     */
    public void setHollowBitmap(Bitmap bitmap) {
        this.hollowBitmap = bitmap;
        // If setPos ran before a bitmap existed, the saved screen position centres it now, and an
        // already computed target is kept. Example: screenPos (400, 600) with a 200x100 bitmap
        // gives target (300, 550).
        if (screenPos != null && (targetX == -1f && targetY == -1f)) {
            targetX = screenPos[0] - hollowBitmap.getWidth() / 2;
            targetY = screenPos[1] - hollowBitmap.getHeight() / 2;
        }
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        }
        invalidate();
    }

    /**
     * The last target center passed to setPos, kept so that setHollowBitmap can place a bitmap
     * that arrives later.
     */
    protected int[] screenPos;

    /**
     * Set the target of the highlighted area (center of the hole in the overlay, bitmap is centered on this)
     *
     * @param targetXY screen coordinates of the target center
     */
    public void setPos(int[] targetXY) {
        if (targetXY == null || targetXY.length < 2) {
            return;
        }
        this.screenPos = targetXY;
        // Without a bitmap the target stays unset until setHollowBitmap. Odd sizes round down when
        // halved, so a width of 101 gives an offset of 50.
        if (hollowBitmap != null)  {
            targetX = targetXY[0] - hollowBitmap.getWidth() / 2;
            targetY = targetXY[1] - hollowBitmap.getHeight() / 2;
        }
    }
}
