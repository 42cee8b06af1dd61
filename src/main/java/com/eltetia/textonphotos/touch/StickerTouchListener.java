/*
 * Turns touch events on a sticker's handle views into edits of one StickerView, choosing the
 * behavior by the touched view's string tag: "iv_scale" resizes, "iv_rotate" turns, and "iv_move"
 * drags, draws erase or fill strokes, and tells taps from double taps. Each gesture stores its
 * starting state in fields on ACTION_DOWN, such as the pivot's origin, start distance, angle,
 * scale or text size, and ACTION_MOVE reads them back, so a MOVE relies on a DOWN having come
 * first for the same handle. Results go out through the context, which is cast to
 * StickerEditListener, StickerGestureListener, StickerSelectListener and EraseCallback, so it must
 * implement whichever of these a path reaches.
 */
package com.eltetia.textonphotos.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eltetia.textonphotos.R;
import com.eltetia.textonphotos.sticker.listener.StickerEditListener;
import com.eltetia.textonphotos.sticker.listener.StickerGestureListener;
import com.eltetia.textonphotos.sticker.listener.StickerSelectListener;
import com.eltetia.textonphotos.sticker.view.StickerView;

public class StickerTouchListener implements View.OnTouchListener {

    private final Context context;

    /**
     * True from the first ACTION_DOWN on the move handle until ACTION_UP or ACTION_CANCEL; while
     * set, another DOWN does not reset downTime or lastTapTime.
     */
    private boolean isTouching;
    /**
     * Set by a move-handle DOWN that comes within 300 ms of the last recorded tap; read and
     * cleared on UP, cleared on CANCEL.
     */
    private boolean isDoubleTap;


    /**
     * Implemented by the context; onEraseStart fires on a scale-handle DOWN while the sticker is
     * being text-edited with its erase tag set.
     */
    public interface EraseCallback {
        void onEraseStart();
    }

    private float downX;
    private float downY;

    private PointF downPosition;

    /**
     * Time of the DOWN that started the current touch; UP measures the press length from it, under
     * 300 ms for a double tap and under 1000 ms for a single tap.
     */
    private long downTime=0;

    /**
     * Time of the last DOWN that may be the first half of a double tap; 0 means none is pending.
     */
    private long lastTapTime=0;

    private StickerGestureListener doubleTapListener;

    private final Matrix matrix = new Matrix();
    private float startAngle;
    private float startRotation;
    /**
     * Status bar height in pixels, read on each scale or rotate DOWN and reused on MOVE to shift
     * the pivot into the screen coordinates that getRawY uses; stays 0 when the platform dimension
     * is not found.
     */
    private double statusBarHeight;

    /**
     * startDistance, startScale and startTextSize are taken on the scale DOWN; currentDistance is
     * updated on each MOVE, and applyScale multiplies the start values by currentDistance /
     * startDistance.
     */
    private float startDistance;
    private float startScale;
    private float currentDistance;
    private float startTextSize;

    private StickerView stickerView;

    public StickerTouchListener(Context context, StickerView stickerView) {
        this.context = context;
        this.stickerView = stickerView;
    }


    /**
     * Truncates each axis difference to int before squaring and truncates the root, so the result
     * is whole pixels: points 3.9 and 4.9 apart on the axes give 3 and 4, hence 5.
     */
    private int distance(float x1, float x2, float y1, float y2) {
        int x = (int) (x1 - x2);
        int y = (int) (y1 - y2);
        return (int) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Image stickers are scaled as a view; text stickers get a new text size from the same ratio,
     * clamped to the art or text font bounds from resources.
     */
    private void applyScale() {
        if (stickerView.getImageExistTag()) {

            // Example: startDistance 100, currentDistance 150 and startScale 1.0 give 1.5, and the
            // children at indices 1 to 3 get 1/1.5, about 0.667, so their net scale on screen
            // stays 1.
            float scale = (currentDistance / startDistance) * startScale;
            stickerView.setScaleX(scale);
            stickerView.setScaleY(scale);

            float reverseScale = 1.0f / scale;
            stickerView.getChildAt(1).setScaleX(reverseScale);
            stickerView.getChildAt(1).setScaleY(reverseScale);
            stickerView.getChildAt(2).setScaleX(reverseScale);
            stickerView.getChildAt(2).setScaleY(reverseScale);
            stickerView.getChildAt(3).setScaleX(reverseScale);
            stickerView.getChildAt(3).setScaleY(reverseScale);

        } else {

            boolean isMax = false;

            // Example: startTextSize 40 at a ratio of 1.5 gives 60; if the maximum resolves to 50
            // px, currentPixel becomes 50 and isMax is set. isMax is also set when clamping up to
            // the minimum.
            int currentPixel = (int) (startTextSize * (currentDistance / startDistance));

            // The ARTSTICKER string resource selects the art-font bounds; any other tag uses the
            // text-font bounds.
            if (stickerView.getStickerTag().equals(context.getResources().getString(R.string.ARTSTICKER))) {
                if (currentPixel >= context.getResources().getDimension(R.dimen.max_art_font_size)) {
                    currentPixel = (int) context.getResources().getDimension(R.dimen.max_art_font_size);
                    isMax = true;
                } else if (currentPixel < context.getResources().getDimension(R.dimen.min_art_font_size)) {
                    currentPixel = (int) context.getResources().getDimension(R.dimen.min_art_font_size);
                    isMax = true;
                }
            } else {
                if (currentPixel >= context.getResources().getDimension(R.dimen.max_text_font_size)) {
                    currentPixel = (int) context.getResources().getDimension(R.dimen.max_text_font_size);
                    isMax = true;
                } else if (currentPixel < context.getResources().getDimension(R.dimen.min_text_font_size)) {
                    currentPixel = (int) context.getResources().getDimension(R.dimen.min_text_font_size);
                    isMax = true;
                }
            }

            // if at max size don't enlarge any more
            if (stickerView.getEraseTag()) {
                // With the erase tag the view is scaled like an image, but only while the size is
                // inside the bounds, so a clamped step keeps the last scale.
                if (!isMax) {
                    float scale = (currentDistance / startDistance) * startScale;
                    float reverseScale = 1.0f / scale;
                    stickerView.setScaleX(scale);
                    stickerView.setScaleY(scale);

                    stickerView.getChildAt(1).setScaleX(reverseScale);
                    stickerView.getChildAt(1).setScaleY(reverseScale);
                    stickerView.getChildAt(2).setScaleX(reverseScale);
                    stickerView.getChildAt(2).setScaleY(reverseScale);
                    stickerView.getChildAt(3).setScaleX(reverseScale);
                    stickerView.getChildAt(3).setScaleY(reverseScale);
                }
            } else {

                // Without the erase tag the size goes into the text itself, and fitToMaxSize runs
                // after it is set.
                stickerView.setmTextSize(currentPixel);
                stickerView.fitToMaxSize();

            }
            // Both branches store the clamped size as the erase text size, which an erase-tag DOWN
            // reads back as startTextSize.
            stickerView.setmEraseTextSize(currentPixel);
        }
    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a delta in
     * the view's own axes into a parent-space shift: rotated 90°, (10, 0) becomes about (0, 10);
     * scaled 2x, it becomes (20, 0).
     */
    private void moveView(View view, float x, float y) {
        float[] mapPoints = new float[2];
        mapPoints[0] = x;
        mapPoints[1] = y;
        // Set the object to transform the points
        Matrix matrix = view.getMatrix();
        matrix.mapVectors(mapPoints);
        // Transform it in case of scale or rotation
        float translationX = view.getTranslationX() + mapPoints[0];
        float translationY = view.getTranslationY() + mapPoints[1];
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every view this listener is attached to needs a non-null tag, since equals is called on
        // it.
        if (view.getTag().equals("iv_scale")) {
            int action = event.getAction();
            // The low byte of getAction() equals getActionMasked(), so the AND yields the masked
            // action; ACTION_POINTER_DOWN and ACTION_POINTER_UP match no case and do nothing.
            int actionCode = action & event.getActionMasked();
            int halfWidth = (view.getMeasuredWidth() / 2);
            int halfHeight = (view.getMeasuredHeight() / 2);


            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:

                    stickerView.openStyleEditor();

                    if (stickerView.isTextEditing()) {
                        if (stickerView.getEraseTag()) {
                            ((EraseCallback) context).onEraseStart();
                        }
                        stickerView.setGridVisible(View.VISIBLE);
                    }
                    downX = event.getX();
                    downY = event.getY();
                    downPosition = new PointF(stickerView.getX(), stickerView.getY());

                    // The pivot is the sticker position plus its parent's offset plus a quarter of
                    // the handle's measured size (halfWidth is already half). Integer division
                    // drops fractions.
                    float x = downPosition.x + ((View) stickerView.getParent()).getX() + (halfWidth / 2);

                    // Reset first so a missing platform dimension leaves 0 rather than a value
                    // from an earlier gesture.
                    statusBarHeight = 0;

                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    // getRawX and getRawY are screen coordinates, so the pivot's y also adds the
                    // status bar height.
                    float y = downPosition.y + ((View) stickerView.getParent()).getY() + (halfHeight / 2) + (float) statusBarHeight;

                    startDistance = distance(x, event.getRawX(), y, event.getRawY());
                    // Start values are read from the sticker now, so each new scale gesture
                    // continues from the current scale and size.
                    startScale = stickerView.getScaleX();

                    if (!stickerView.getEraseTag()) {
                        startTextSize = stickerView.getmTextSize();
                    } else {
                        startTextSize = stickerView.getmEraseTextSize();
                    }

                    break;
                case MotionEvent.ACTION_MOVE:

                    // Scaling happens only while text editing and without the erase tag; otherwise
                    // MOVE changes nothing.
                    if (stickerView.isTextEditing()) {
                        if (!stickerView.getEraseTag()) {
                            stickerView.setGridVisible(View.VISIBLE);

                            // The pivot is rebuilt from downPosition, the sticker position at
                            // DOWN, so it stays fixed for the whole gesture while the sticker
                            // changes.
                            float xVal = downPosition.x + ((View) stickerView.getParent()).getX() + (halfWidth / 2);

                            float yVal = downPosition.y + ((View) stickerView.getParent()).getY() + (halfHeight / 2) + (float) statusBarHeight;

                            currentDistance = distance(xVal, event.getRawX(), yVal, event.getRawY());

                            applyScale();

                            stickerView.openTextEditor();

                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:

                    // Hides the guides, notifies the context, which must implement
                    // StickerEditListener, and then fits the sticker, in that order.
                    stickerView.setVerticalVisible(View.INVISIBLE);
                    stickerView.setHorizontalVisible(View.INVISIBLE);
                    stickerView.setGridVisible(View.INVISIBLE);

                    ((StickerEditListener) context).onStickerEditEnd();

                    stickerView.fitToMaxSize();

                    break;
            }

            return true;
        } else if (view.getTag().equals("iv_rotate")) {
            int action = event.getAction();
            int actionCode = action & event.getActionMasked();
            // Unlike the scale handle, the rotate pivot uses the sticker's maximum width and
            // height, and its offset comes from the view three levels above the sticker.
            int halfWidth = (stickerView.getmMaxWidth() / 2);
            int halfHeight = (stickerView.getmMaxHeight() / 2);


            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    stickerView.openStyleEditor();

                    downX = event.getX();
                    downY = event.getY();


                    downPosition = new PointF(stickerView.getX(), stickerView.getY());

                    float x = downPosition.x + ((View) stickerView.getParent().getParent().getParent()).getX() + (halfWidth / 2);

                    statusBarHeight = 0;

                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    float y = downPosition.y + ((View) stickerView.getParent().getParent().getParent()).getY() + (halfHeight / 2) + (float) statusBarHeight;

                    matrix.set(stickerView.getMatrix());
                    // atan2 gives the angle from the pivot to the finger in radians, from -π to π;
                    // it is converted to degrees for View rotation.
                    double radians = Math.atan2(event.getRawY() - y, event.getRawX() - x);

                    startAngle = (float) (radians * 180 / Math.PI);

                    startRotation = stickerView.getRotation();

                    if (stickerView.isTextEditing()) {
                        stickerView.setGridVisible(View.VISIBLE);


                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (stickerView.isTextEditing()) {

                        float x1 = downPosition.x + ((View) stickerView.getParent().getParent().getParent()).getX() + (halfWidth / 2);
                        float y1 = downPosition.y + ((View) stickerView.getParent().getParent().getParent()).getY() + (halfHeight / 2) + (float) statusBarHeight;

                        double rad = Math.atan2(event.getRawY() - y1, event.getRawX() - x1);

                        float angle = (float) (rad * 180 / Math.PI);
                        // Adds the finger's turn since DOWN to the rotation at DOWN: startAngle
                        // 30°, angle 75° and startRotation 10° give 55°. Crossing ±180° makes the
                        // delta jump by 360°, which draws the same orientation.
                        stickerView.setRotation((angle - startAngle) + startRotation);
                        stickerView.setGridVisible(View.VISIBLE);
                        stickerView.openTextEditor();

                    }

                    break;
                case MotionEvent.ACTION_UP:

                    stickerView.setVerticalVisible(View.INVISIBLE);
                    stickerView.setHorizontalVisible(View.INVISIBLE);
                    stickerView.setGridVisible(View.INVISIBLE);

                    ((StickerEditListener) context).onStickerEditEnd();

                    stickerView.fitToMaxSize();

                    break;
            }

            return true;
        } else if (view.getTag().equals("iv_move")) {
            int action = event.getAction();
            int actionCode = action & event.getActionMasked();


            final float touchX = event.getX();
            final float touchY = event.getY();

            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:

                    downX = event.getX();
                    downY = event.getY();

                    ((ViewGroup) stickerView.getParent().getParent()).setClipChildren(false);
                    // The line above lets the sticker's ancestor draw children beyond their bounds
                    // while it is dragged or drawn on.
                    stickerView.openStyleEditor();

                    // The context must implement StickerGestureListener; it is cached here for the
                    // double-tap call on UP.
                    doubleTapListener = ((StickerGestureListener) context);

                    // a second tap within 300 ms counts as a double tap
                    final long now = System.currentTimeMillis();
                    if (now - lastTapTime < 300) {
                        isDoubleTap = true;
                        lastTapTime = 0;
                    }
                    // Keeps a repeated DOWN before UP from restarting the tap timing. A double tap
                    // keeps lastTapTime at 0, so a third tap starts a new pair.
                    if (!isTouching) {
                        isTouching = true;
                        downTime = now;
                        lastTapTime = isDoubleTap ? 0 : now;
                    }

                    //Two finger

                    if (event.getPointerCount() == 2) {
                        if (stickerView.isTextEditing()) {
                            stickerView.setGridVisible(View.VISIBLE);
                        }
                    } else {
                        stickerView.setGridVisible(View.INVISIBLE);
                        // ERASE and FILL start a stroke; UNDO sets the path phase to an empty
                        // string. In each stroke step the phase string is set before drawStroke
                        // takes the point, going DOWN, MOVE, UP over a gesture.
                        if ((stickerView.getEraseMode().equals("ERASE")) || (stickerView.getEraseMode().equals("FILL"))) {
                            stickerView.setDrawPath("DOWN");
                            stickerView.drawStroke(touchX, touchY);

                        } else if (stickerView.getEraseMode().equals("UNDO")) {
                            stickerView.setDrawPath("");

                        }
                    }


                    break;
                case MotionEvent.ACTION_MOVE:

                    if ((stickerView.getEraseMode().equals("ERASE")) || (stickerView.getEraseMode().equals("FILL"))) {

                        stickerView.setGridVisible(View.INVISIBLE);
                        stickerView.setDrawPath("MOVE");
                        stickerView.drawStroke(touchX, touchY);


                    } else if (stickerView.getEraseMode().equals("UNDO")) {
                        stickerView.setGridVisible(View.INVISIBLE);
                        stickerView.setDrawPath("");


                    } else {
                        // In any other erase mode the handle drags the sticker by the finger's
                        // offset from the DOWN point, and only while text editing.
                        if (stickerView.isTextEditing()) {
                            stickerView.setGridVisible(View.VISIBLE);
                            moveView(stickerView, touchX - downX, touchY - downY);
                            stickerView.openTextEditor();
                        }

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    stickerView.setVerticalVisible(View.INVISIBLE);
                    stickerView.setHorizontalVisible(View.INVISIBLE);
                    stickerView.setGridVisible(View.INVISIBLE);
                    // The stroke is closed with the UP phase before tap handling, so a short
                    // stroke can also count as a tap.
                    if ((stickerView.getEraseMode().equals("ERASE")) || (stickerView.getEraseMode().equals("FILL"))) {
                        stickerView.setDrawPath("UP");
                        stickerView.drawStroke(touchX, touchY);


                    }
                    final long time = System.currentTimeMillis();


                    //Tap twice

                    if (isDoubleTap && time - downTime < 300) {
                        if(stickerView.isTextEditing()){


                            doubleTapListener.onDoubleTap(stickerView);
                        }

                    //Tap once

                    } else if (System.currentTimeMillis() - downTime < 1000) {
                        ((StickerSelectListener)context).stickerSelect(stickerView);

                    }

                    // Cleared on every UP so the next touch starts a new tap; lastTapTime is kept
                    // so it can pair with the next DOWN.
                    isDoubleTap = false;
                    isTouching = false;

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel only resets the flags; no stroke UP or tap callback is sent.
                    isDoubleTap = false;
                    isTouching = false;
                    break;
            }

            return true;
        }

        // Views with any other tag still consume every event.
        return true;
    }
}
