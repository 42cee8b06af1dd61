/*
 * Renders a sticker, either lines of text or a supplied image, into offscreen bitmaps and paints
 * it on this view with a four-corner perspective warp and brush strokes that erase or refill parts
 * of it. Text goes through setStickerText, which splits it into lines, then setCurve, which
 * refreshes the size fields through updateMetrics and builds one circular path per line. onDraw
 * lays the lines on those paths, adds a blurred shadow, warps the result and layers the strokes on
 * top. drawStroke turns touch points into stroke paths kept in two shared lists, which onDraw and
 * getFinalBitmap composite and undo trims one stroke at a time. The string fields tag and drawPath
 * select the edit mode and the touch phase, and onDraw relies on lines, curvePaths and the size
 * fields having been prepared by those earlier calls.
 */
package com.eltetia.textonphotos.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.eltetia.textonphotos.Activity.ImageEditGroundActivity;
import com.eltetia.textonphotos.Global.AppUtils;
import com.eltetia.textonphotos.R;
import com.eltetia.textonphotos.touch.PathPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AppCompatTextView but paints everything itself in onDraw from its own fields; this class
 * never sets the superclass text.
 */
public class TextSticker extends AppCompatTextView
{
    /**
     * Set to true by onDraw after an editing-mode frame; while it is true, frames in other modes
     * still composite the erase and fill strokes instead of drawing the plain warped sticker.
     */
    public boolean eraseTag, curved;
    /**
     * Touch phase, one of "DOWN", "MOVE" or "UP", set through setDrawPath before drawStroke reads
     * it; onDraw hides the magnifier on "UP" and skips it when the value is null.
     */
    public String drawPath;


    /**
     * Rebuilt in the text branch of onDraw; getFinalBitmap reads shadowBitmap, so it needs at
     * least one text draw first.
     */
    public Bitmap shadowBitmap, curvedBitmap;
    /**
     * A transparent shadow color leaves the blurred shadow invisible, and that is the starting
     * state.
     */
    public int textShadowColor = Color.TRANSPARENT,bitmapTextColor = Color.WHITE;
    /**
     * Blur radius starts at 0.01 rather than 0 because BlurMaskFilter rejects radii that are not
     * positive; setShadowRadius and resetShadow keep the same floor.
     */
    public float textShadowRadius = 0.01f, shadowTransX,shadowTransY;
    public Shader bitmapShader;
    /**
     * Compared with "CENTER", "LEFT" and "RIGHT" in onDraw; any other value gets a zero offset and
     * draws like CENTER.
     */
    public String align = "CENTER";
    public TextPaint textPaint;
    /**
     * Paddings come from dimension resources in the constructor and are added around the text in
     * updateMetrics; paddingTop is also the vertical offset passed to drawTextOnPath.
     */
    public int paddingTop, paddingBottom, paddingRight, paddingLeft, state;
    public float curveDegrees;
    float curve;
    /**
     * Edit mode: "MOVE", "ERASE", "FILL", "UNDO" or the empty string; drawStroke, onDraw and
     * getFinalBitmap branch on it.
     */
    String tag = "MOVE";
    int color;
    private Bitmap background;
    float textSize;
    /**
     * brushCircle is in dp and brushCirclePx is the same size in pixels; setBrushCircle keeps the
     * two in step, and only the pixel value feeds stroke width and the brush dot.
     */
    private int rotationXX = 0, rotationYY = 0,eraseFillOpacity = 255,brushCircle = 10, brushCirclePx=10;
    float eraseTextSize;
    private Rect bounds = new Rect(0, 0, 0, 0);
    String stickerTag;
    private String originalText, displayText;
    /**
     * maxWidth and maxHeight size every offscreen bitmap and the perspective corners;
     * updateMetrics derives them for text, and setImageViewStickerBitmap copies them from the
     * image.
     */
    private float maxHeight, maxWidth, fontLeading, lineHeight, letterSpace;
    private int markerPosition, lineSpace, gradientColor1, gradientColor2;
    private boolean gradient = false, created;
    private float lastX, lastY, textBottom, gradientTranslation, gradientTranslationY; // lastX, lastY: last point of the current stroke
    private int[] colorPositions;
    private Bitmap textBitmap;
    private Canvas fillCanvas, eraseCanvas;
    float gradientDegree;
    private Bitmap eraseBitmap, fillBitmap, shaderBitmap;
    /**
     * One circle path per line, rebuilt by setCurve; for a curve of zero or more the list runs
     * from the last line to the first, and onDraw indexes it to match.
     */
    private ArrayList<Path> curvePaths;
    private int imageOpacity = 255;
    private ArrayList<String> spacedLines; //Lines with "@&#$" between the chars, replaced by spacing in setCustomLetterSpacing.
    public ArrayList<String> lines; //Lines of text we have
    /**
     * An erase stroke is added to both lists as the same object; undo uses that identity to tell
     * an erase stroke from a fill stroke.
     */
    private List<PathPainter> eraseStrokes, fillStrokes;
    /**
     * SRC_IN keeps the bitmap being drawn only where the destination already has alpha, which is
     * how the fill layer decides what shows through.
     */
    Paint maskPaint;
    private Canvas shaderCanvas;
    Path path;
    Matrix shaderMatrix;
    private Bitmap tempBitmap;
    private Bitmap imageSticker;
    private boolean touchEnabled = true, imageStickerExist;
    /**
     * Four corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right:
     * srcPoints is the flat rectangle, yPoints and xPoints are the tilts from each rotation, and
     * midPoints is their average.
     */
    float[] srcPoints = new float[8], xPoints = new float[8], yPoints = new float[8], midPoints = new float[8];
    Matrix polyMatrix = new Matrix();
    /**
     * Clears the dither flag and sets bitmap filtering on every draw through a canvas that uses
     * this filter.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);
    Typeface customTypeface;
    Path.Direction direction;
    int arcOffset;
    Point arcCenter;
    double arcAngle;
    /**
     * Arc geometry from setCurve and updateMetrics: the radius makes the arc length equal the text
     * width, and the chord and sagitta are the straight span and the bulge of that arc.
     */
    float arcRadius, curveRadius, arcChord, arcSagitta = 0;

    Paint strokePaint,fillPaint;
    /**
     * Sets defaults before any text exists. lines is still null here, and getDisplayText copes
     * only because the default text has no line break. The text paint starts white at size 20, and
     * the two magnifier paints are prepared once and recolored in onDraw.
     */
    public TextSticker(Context context) {
        super(context);
        setTAG("MOVE");
        stickerTag = "TEXTSTICKER";
        this.textSize = 20;
        this.eraseTextSize = 20;
        this.align = "CENTER";
        originalText = "Custom Text";
        displayText = getDisplayText(originalText);
        this.maxHeight = 20;
        this.maxWidth = 20;
        colorPositions = new int[2];
        colorPositions[0] = Color.BLACK;
        colorPositions[1] = Color.WHITE;
        this.brushCircle = 10;
        this.brushCirclePx = (int) AppUtils.dpToPx(getContext(), 10);
        this.color = Color.BLACK;
        this.paddingTop = (int) getResources().getDimension(R.dimen.canvas_padding_top_bottom);
        this.paddingBottom = (int) getResources().getDimension(R.dimen.canvas_padding_top_bottom);
        this.paddingRight = (int) getResources().getDimension(R.dimen.canvas_padding_left_right);
        this.paddingLeft = (int) getResources().getDimension(R.dimen.canvas_padding_left_right);
        this.state = 0;
        this.curveDegrees = 0;
        this.curved = false;
        this.letterSpace = 0;
        eraseStrokes = new ArrayList<>();
        fillStrokes = new ArrayList<>();
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shaderMatrix = new Matrix();

        bitmapTextColor = Color.WHITE;
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(bitmapTextColor);
        this.customTypeface = getCustomTypeface();
        this.arcSagitta = 0;
        this.imageOpacity = 255;

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(getResources().getColor(R.color.colorPrimary));
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    /**
     * Builds brush strokes from touch points according to drawPath and the current tag, then asks
     * for a redraw so onDraw composites them. A DOWN starts a new path and, in ERASE or FILL mode,
     * registers it; later MOVE calls extend that same path object, so a registered stroke grows in
     * place.
     */
    public void drawStroke(float x, float y) {
        float[] matrixValues = new float[9];
        shaderMatrix.getValues(matrixValues);

        switch (getDrawPath()) {
            case "DOWN":
                path = new Path();
                path.reset();
                path.moveTo(x, y);

                lastX = x;
                lastY = y;
                // In ERASE mode one stroke goes into both lists; in FILL mode it goes only into
                // fillStrokes. Other tags track the point but store nothing.
                if (getTAG().equals("ERASE")) {
                    eraseStrokes.add(new PathPainter(getContext(), path, getBrushCirclePx(), PathPainter.MODE_ERASE, getEraseFillOpacity()));
                    fillStrokes.add(eraseStrokes.get(eraseStrokes.size() - 1));
                }


                if (getTAG().equals("FILL")) {
                    fillStrokes.add(new PathPainter(getContext(), path, getBrushCirclePx(), 3, getEraseFillOpacity()));
                }
                break;
            // Lifting adds nothing here; onDraw reads the UP phase to hide the magnifier.
            case "UP":
                break;
            case "MOVE":
                float diffX = Math.abs(x - lastX);
                float diffY = Math.abs(y - lastY);

                // Points that moved less than 4 px on both axes are skipped, which avoids tiny
                // segments. Each accepted point adds a quadratic curve with the previous point as
                // control and the midpoint as its end, e.g. last (10,10) and new (20,14) give
                // quadTo(10,10,15,12).
                if (diffX >= 4 || diffY >= 4) {
                    path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
        }

        requestLayout();
        invalidate();
    }

    public void setDrawBounds(int widthNow, int heightNow) {
        bounds.set(0, 0, widthNow, heightNow);
    }

    /**
     * Order matters: setStrings must fill lines before getDisplayText picks the longest one. This
     * clears the curved flag, but until setCurve or updateMetrics runs, the sizes and paths still
     * describe the previous text.
     */
    public void setStickerText(String text) {
        this.originalText = text;
        this.curved = false;
        setStrings(text);
        displayText = getDisplayText(text);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Returns the entry in lines with the most characters; lines must already hold the split of
     * this same text, and ties keep the earlier line. For "ab\nabcd\nc" it returns "abcd". Text
     * without a line break is returned whole without reading lines. Width is judged by character
     * count, not by measured pixels.
     */
    public String getDisplayText(String text) {

        if (text.contains(System.getProperty("line.separator"))) {
            String longestLine = "";
            for (int i = 0; i < lines.size(); i++) {
                // A one-element list arises when the only break is trailing, since "abc\n" splits
                // to a single line.
                if (lines.size() == 1) {
                    longestLine = lines.get(0);
                } else if (longestLine.length() < lines.get(i).length()) {
                    longestLine = lines.get(i);
                }
            }
            return longestLine;
        } else {
            return text;
        }

    }

    public boolean isGradient() {
        return gradient;
    }

    /**
     * Puts the shadow back to defaults: no offset, the 0.01 minimum blur and a transparent color.
     */
    public void resetShadow() {
        shadowTransX = 0;
        shadowTransY = 0;
        textShadowRadius = 0.01f;
        textShadowColor = Color.TRANSPARENT;
        requestLayout();
        invalidate();
    }

    public void setMoveMode() {
        setTAG("MOVE");
    }

    /**
     * The next onDraw removes one stroke and then clears the tag, so each call undoes a single
     * stroke.
     */
    public void setUndoMode() {
        setTAG("UNDO");
        requestLayout();
        invalidate();
    }

    /**
     * Recomputes the sticker size from the longest line, the current text size and the typeface. A
     * throwaway TextView measures the pixel bounds of that line, and the field textPaint supplies
     * the font metrics. Width is those bounds plus side padding. Height is one line height per
     * line plus vertical padding and the spacing between lines, e.g. line height 30, 3 lines,
     * spacing 5 and padding 10 + 10 give 90 + 20 + 10 = 120.
     */
    public void updateMetrics() {

        // This local textPaint is the TextView's own paint, so it reflects the size and typeface
        // set below; it hides the field of the same name.
        TextView textView = new TextView(getContext());
        TextPaint textPaint = textView.getPaint();
        displayText = getDisplayText(originalText);
        textView.setText(displayText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getmTextSize());
        textView.setTypeface(getCustomTypeface());
        Rect bounds = new Rect();
        textPaint.getTextBounds(displayText, 0, displayText.length(), bounds);
        this.textPaint.setTextSize(getmTextSize());
        this.textPaint.setTypeface(getCustomTypeface());
        final Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        // fontLeading is descent minus bottom; lineHeight spans top to bottom plus the font's
        // leading.
        fontLeading = fm.descent - fm.bottom;
        lineHeight = fm.bottom - fm.top + fm.leading;
        this.maxWidth = bounds.left + bounds.width() + paddingRight + paddingLeft;
        this.maxHeight = lineHeight * lines.size() + paddingTop + paddingBottom + (getLineSpace() * (lines.size() - 1));
        textBottom = bounds.bottom;
        // For a curved sticker the bulge of the arc is added to the height, using whatever curve
        // is stored at the time of the call. Width 100 at 90 degrees gives radius 100 / 1.571 ≈
        // 63.66, chord ≈ 90.03 and sagitta 63.66 · (1 − cos 45°) ≈ 18.65.
        if (getCurve() != 0) {
            this.textPaint = getTextPaint();

            this.curveRadius = (float) ((bounds.left + bounds.width()) / Math.toRadians(Math.abs(getCurve())));

            arcRadius = curveRadius;
            arcAngle = Math.toRadians(Math.abs(getCurve()));
            arcChord = 2 * arcRadius * (float) Math.sin(arcAngle / 2);
            arcSagitta = arcRadius * (1 - (float) Math.cos(arcAngle / 2));

            this.maxHeight += arcSagitta;

        }

    }

    /**
     * The lists are emptied when either holds strokes. The tag is reset either way, so no undo
     * or stroke mode stays active.
     */
    public void clearStrokes() {
        if (!eraseStrokes.isEmpty() || !fillStrokes.isEmpty()) {
            eraseStrokes.clear();
            fillStrokes.clear();
        }
        setTAG("");
        requestLayout();
        invalidate();
    }

    public String getAlign() {
        return align;
    }

    public Shader getBitmapShader() {
        return bitmapShader;
    }

    public int getBitmapTextColor() {
        return bitmapTextColor;
    }

    public int getBrushCircle() {
        return brushCircle;
    }

    public int getBrushCirclePx() {
        return brushCirclePx;
    }

    public int[] getColorPositions() {
        return colorPositions;
    }

    public float getCurve() {
        return curve;
    }

    public Bitmap getCurvedBitmap() {
        return this.curvedBitmap;
    }

    public boolean getCurvedStatus() {
        return this.curved;
    }

    public Typeface getCustomTypeface() {
        return customTypeface;
    }

    public String getDrawPath() {
        return drawPath;
    }

    public int getEraseFillOpacity() {
        return eraseFillOpacity;
    }

    public boolean getEraseTag() {
        return this.eraseTag;
    }

    /**
     * Builds the flattened sticker for export from the current shadow, text and strokes; unlike
     * onDraw, it applies no perspective warp.
     */
    public Bitmap getFinalBitmap() {
        // Undo pops one stroke: both lists when their last entries are the same erase stroke,
        // otherwise only the last fill stroke. Nothing is popped while fillStrokes is empty.
        if (getTAG().equals("UNDO")) {
            // The tag is not cleared here, so each call made while the tag is UNDO pops another
            // stroke.
            if (fillStrokes.size() > 0) {
                if (!eraseStrokes.isEmpty() && fillStrokes.get(fillStrokes.size() - 1) == eraseStrokes.get(eraseStrokes.size() - 1)) {
                    fillStrokes.remove(fillStrokes.size() - 1);
                    eraseStrokes.remove(eraseStrokes.size() - 1);
                } else {
                    fillStrokes.remove(fillStrokes.size() - 1);
                }
            }
        }

        // Shadow goes under the text at full unwarped size. textBitmap and shadowBitmap come from
        // the text branch of onDraw, so this needs a prior text draw.
        Bitmap ret = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        canvas.drawBitmap(shadowBitmap, 0, 0, null);
        canvas.drawBitmap(textBitmap, 0, 0, null);

        Bitmap bmOverlay = Bitmap.createBitmap(ret.getWidth(), ret.getHeight(), Bitmap.Config.ARGB_8888);
        // The fill layer starts as a copy of the composite. Fill strokes, including erase strokes
        // since they share the list, paint over it, and then the composite is drawn back with
        // SRC_IN so it survives only where that layer keeps alpha. The result is laid over a layer
        // that holds only the erase strokes.
        Bitmap shadowOverlay = ret.copy(Bitmap.Config.ARGB_8888, true);
        Canvas bmOverlayCanvas = new Canvas(bmOverlay);
        Canvas shadowOverlayCanvas = new Canvas(shadowOverlay);

        if (eraseStrokes != null && eraseStrokes.size() > 0) {
            for (int i = 0; i < eraseStrokes.size(); i++) {
                eraseStrokes.get(i).draw(bmOverlayCanvas);
            }
        }

        for (int i = 0; i < fillStrokes.size(); i++) {
            fillStrokes.get(i).draw(shadowOverlayCanvas);
        }

        shadowOverlayCanvas.drawBitmap(ret, 0, 0, maskPaint);
        bmOverlayCanvas.drawBitmap(shadowOverlay, 0, 0, null);

        return bmOverlay;
    }

    public float getFontLeading() {
        return fontLeading;
    }

    public int getGradientColor1() {
        return gradientColor1;
    }

    public int getGradientColor2() {
        return gradientColor2;
    }

    public float getGradientDegree() {
        return gradientDegree;
    }

    public float getGradientTranslation() {
        return gradientTranslation;
    }

    public float getGradientTranslationY() {
        return gradientTranslationY;
    }

    public int getImageOpacity() {
        return this.imageOpacity;
    }

    public boolean getImageStickerExist() {
        return imageStickerExist;
    }

    public float getLetterSpace() {
        return letterSpace;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public int getMarkerPosition() {
        return markerPosition;
    }

    public String getOriginalText() {
        return originalText;
    }

    public int getRotationXX() {
        return rotationXX;
    }

    public int getRotationYY() {
        return rotationYY;
    }

    public float getShadowTransX() {
        return shadowTransX;
    }

    public float getShadowTransY() {
        return shadowTransY;
    }

    /**
     * Requires the view's context to be ImageEditGroundActivity, otherwise the cast throws
     * ClassCastException. Turns on the container's drawing cache and returns that cache bitmap.
     */
    public Bitmap getStickerOuterView() {

        ((ImageEditGroundActivity) getContext()).stickerContainer.setDrawingCacheEnabled(true);
        return ((ImageEditGroundActivity) getContext()).stickerContainer.getDrawingCache();
    }

    public String getStickerTag() {
        return stickerTag;
    }

    public String getTAG() {
        return this.tag;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public float getTextShadowRadius() {
        return textShadowRadius;
    }

    public Bitmap getmBackground() {
        return background;
    }

    public float getmEraseTextSize() {
        return eraseTextSize;
    }

    public float getmLineHeight() {
        return lineHeight;
    }

    public float getmMaxHeight() {
        return maxHeight;
    }

    public float getmMaxWidth() {
        return maxWidth;
    }

    public float getmTextSize() {
        return textSize;
    }

    /**
     * Draws either the image sticker or the text sticker, each through the same chain: build a
     * flat bitmap, warp it with the perspective matrix, layer the erase and fill strokes, and in
     * editing modes add a magnifier. Any exception is caught and printed, which ends drawing for
     * that frame at the point of failure.
     */
    @Override
    public void onDraw(Canvas canvas) {

        try {
            float frameRotation;

            // Image branch: the sticker bitmap, with imageOpacity as its alpha, takes the place of
            // the rendered text.
            if (imageStickerExist) {


                Bitmap imageStickerOverlay = Bitmap.createBitmap(imageSticker.getWidth(), imageSticker.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas imageStickerOverlayCanvas = new Canvas(imageStickerOverlay);
                imageStickerOverlayCanvas.drawARGB(0, 0, 0, 0);
                Paint imageStickerPaint = new Paint();
                imageStickerPaint.setAlpha(getImageOpacity());
                imageStickerOverlayCanvas.drawBitmap(imageSticker, 0, 0, imageStickerPaint);

                // Perspective tilt from rotationYY and rotationXX, averaged into midPoints
                float xDept = (getmMaxWidth() / 2) * Math.abs(getRotationYY()) / 90;
                // Rotation about Y: the left and right edges move in by xDept = W/2 · |ry| / 90,
                // and one side shrinks by yDept = H/3 · |ry| / 90 at top and bottom, with the sign
                // picking which side. W 200, H 90, ry 45 give xDept 50, yDept 15 and corners
                // (50,0), (150,15), (50,90), (150,75).
                float yDept = (getmMaxHeight() / 3) * Math.abs(getRotationYY()) / 90;
                srcPoints[0] = 0;
                srcPoints[1] = 0;
                srcPoints[2] = getmMaxWidth();
                srcPoints[3] = 0;
                srcPoints[4] = 0;
                srcPoints[5] = getmMaxHeight();
                srcPoints[6] = getmMaxWidth();
                srcPoints[7] = getmMaxHeight();

                if (getRotationYY() >= 0) {
                    yPoints[0] = xDept;
                    yPoints[1] = 0;
                    yPoints[2] = getmMaxWidth() - xDept;
                    yPoints[3] = yDept;
                    yPoints[4] = xDept;
                    yPoints[5] = getmMaxHeight();
                    yPoints[6] = getmMaxWidth() - xDept;
                    yPoints[7] = getmMaxHeight() - yDept;
                } else {
                    yPoints[0] = xDept;
                    yPoints[1] = yDept;
                    yPoints[2] = getmMaxWidth() - xDept;
                    yPoints[3] = 0;
                    yPoints[4] = xDept;
                    yPoints[5] = getmMaxHeight() - yDept;
                    yPoints[6] = getmMaxWidth() - xDept;
                    yPoints[7] = getmMaxHeight();
                }

                // Rotation about X: the top and bottom edges move in by yDept = H/2 · |rx| / 90,
                // and the sign chooses whether the top or the bottom edge is narrowed by xDept =
                // W/3 · |rx| / 90 on each side.
                xDept = (getmMaxWidth() / 3) * Math.abs(getRotationXX()) / 90;
                yDept = (getmMaxHeight() / 2) * Math.abs(getRotationXX()) / 90;

                if (getRotationXX() >= 0) {
                    xPoints[0] = xDept;
                    xPoints[1] = yDept;//top
                    xPoints[2] = getmMaxWidth() - xDept;
                    xPoints[3] = yDept; //top
                    xPoints[4] = 0;
                    xPoints[5] = getmMaxHeight() - yDept;//bottom
                    xPoints[6] = getmMaxWidth();
                    xPoints[7] = getmMaxHeight() - yDept; //bottom
                } else {
                    xPoints[0] = 0;
                    xPoints[1] = yDept;//top
                    xPoints[2] = getmMaxWidth();
                    xPoints[3] = yDept; //top
                    xPoints[4] = xDept;
                    xPoints[5] = getmMaxHeight() - yDept;//bottom
                    xPoints[6] = getmMaxWidth() - xDept;
                    xPoints[7] = getmMaxHeight() - yDept; //bottom
                }


                // Averaging halves each tilt: with rx = 0 the X quad is the plain rectangle, so
                // the example above becomes (25,0), (175,7.5), (25,90), (175,82.5).
                midPoints[0] = (xPoints[0] + yPoints[0]) / 2;
                midPoints[1] = (xPoints[1] + yPoints[1]) / 2;//top
                midPoints[2] = (xPoints[2] + yPoints[2]) / 2;
                midPoints[3] = (xPoints[3] + yPoints[3]) / 2; //top
                midPoints[4] = (xPoints[4] + yPoints[4]) / 2;
                midPoints[5] = (xPoints[5] + yPoints[5]) / 2;//bottom
                midPoints[6] = (xPoints[6] + yPoints[6]) / 2;
                midPoints[7] = (xPoints[7] + yPoints[7]) / 2; //bottom

                // Outside ERASE, FILL and UNDO, the warped image is drawn directly until a stroke
                // session has set eraseTag; after that the strokes are layered in, but no
                // magnifier is drawn.
                if (!getTAG().equals("ERASE") && !getTAG().equals("FILL") && !getTAG().equals("UNDO")) {
                    if (!getEraseTag()) {
                        // srcPoints.length >> 1 is 4 point pairs, the most setPolyToPoly accepts,
                        // which gives a full perspective mapping.
                        polyMatrix.setPolyToPoly(srcPoints, 0, midPoints, 0, srcPoints.length >> 1);
                        canvas.drawBitmap(imageStickerOverlay, polyMatrix, null);
                        return;
                    }
                    tempBitmap = Bitmap.createBitmap(imageStickerOverlay.getWidth(), imageStickerOverlay.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempBitmap);
                    polyMatrix.setPolyToPoly(srcPoints, 0, midPoints, 0, srcPoints.length >> 1);
                    tempCanvas.drawBitmap(imageStickerOverlay, polyMatrix, null);

                    eraseBitmap = Bitmap.createBitmap(imageStickerOverlay.getWidth(), imageStickerOverlay.getHeight(), Bitmap.Config.ARGB_8888);
                    fillBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    eraseCanvas = new Canvas(eraseBitmap);
                    fillCanvas = new Canvas(fillBitmap);
                    eraseCanvas.setDrawFilter(drawFilter);
                    fillCanvas.setDrawFilter(drawFilter);

                    if (eraseStrokes != null && eraseStrokes.size() > 0) {
                        for (int i = 0; i < eraseStrokes.size(); i++) {
                            eraseStrokes.get(i).draw(eraseCanvas);
                        }
                    }

                    // Flooding the copy with opaque white leaves the fill layer fully covered, so
                    // the SRC_IN pass below keeps the warped image wherever later strokes leave
                    // alpha.
                    fillCanvas.drawColor(Color.WHITE);

                    for (int i = 0; i < fillStrokes.size(); i++) {
                        fillStrokes.get(i).draw(fillCanvas);
                    }

                    fillCanvas.drawBitmap(tempBitmap, 0, 0, maskPaint);
                    eraseCanvas.drawBitmap(fillBitmap, 0, 0, null);

                    // eraseBitmap already holds the warped image, so it is drawn without
                    // polyMatrix.
                    canvas.drawBitmap(eraseBitmap, 0, 0, null);
                    return;
                }

                // Undo removes one stroke and then clears the tag, so the next frame takes the
                // non-editing path instead of popping again.
                if (getTAG().equals("UNDO")) {
                    if (fillStrokes.size() > 0) {
                        if (!eraseStrokes.isEmpty() && fillStrokes.get(fillStrokes.size() - 1) == eraseStrokes.get(eraseStrokes.size() - 1)) {
                            fillStrokes.remove(fillStrokes.size() - 1);
                            eraseStrokes.remove(eraseStrokes.size() - 1);
                        } else {
                            fillStrokes.remove(fillStrokes.size() - 1);
                        }
                    }
                    setTAG("");
                }

                tempBitmap = Bitmap.createBitmap(imageStickerOverlay.getWidth(), imageStickerOverlay.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(tempBitmap);
                polyMatrix.setPolyToPoly(srcPoints, 0, midPoints, 0, srcPoints.length >> 1);
                tempCanvas.drawBitmap(imageStickerOverlay, polyMatrix, null);

                eraseBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                fillBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

                eraseCanvas = new Canvas(eraseBitmap);
                fillCanvas = new Canvas(fillBitmap);
                eraseCanvas.setDrawFilter(drawFilter);
                fillCanvas.setDrawFilter(drawFilter);

                if (eraseStrokes != null && eraseStrokes.size() > 0) {
                    for (int i = 0; i < eraseStrokes.size(); i++) {
                        eraseStrokes.get(i).draw(eraseCanvas);
                    }
                }

                fillCanvas.drawColor(Color.WHITE);

                for (int i = 0; i < fillStrokes.size(); i++) {
                    fillStrokes.get(i).draw(fillCanvas);
                }

                fillCanvas.drawBitmap(tempBitmap, 0, 0, maskPaint);
                eraseCanvas.drawBitmap(fillBitmap, 0, 0, null);

                canvas.drawBitmap(eraseBitmap, 0, 0, null);
                // Records that strokes exist, so later non-editing frames keep compositing them.
                setEraseTag(true);

                // Magnifier circle showing the area under the brush
                frameRotation = ((View) getParent().getParent()).getRotation();
                // The magnifier paint samples the finished layer through a shader. The canvas is
                // turned back by the grandparent's rotation so the circles stay upright on screen,
                // and that rotation is undone after the branch.
                Paint magnifierPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                BitmapShader fillShader = new BitmapShader(eraseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                magnifierPaint.setShader(fillShader);
                matrix.reset();

                // Ignoring the grandparent's scale and rotation, the circle centre works out to
                // (110 − gx, 110 − gy) in view coordinates, where gx, gy is the grandparent's
                // position: a fixed spot near the container's top-left. When localX and localY are
                // both under 120, the circle moves to the right side. For example, gx 40, gy 30,
                // touch (60,50) and container width 1000 give localX −10, localY −30, fixedSquareX
                // −790 and a centre at (850,80), that is 1000 − 110 − 40.
                int containerWidth = ((View) getParent().getParent().getParent()).getWidth();
                int localX = (int) (((View) getParent().getParent()).getX() + lastX - 110);
                int localY = (int) (((View) getParent().getParent()).getY() + lastY - 110);
                float renderDownX = lastX;
                float renderDownY = lastY;
                int fixedSquareX = (localX < 120 && localY < 120) ?
                        localX - containerWidth + 220 :
                        localX;

                // Shader zoom is 2 divided by the grandparent's scale, e.g. 2× at scale 1 and 1×
                // at scale 2, applied about a point built from the touch and the same offsets.
                float scale = 2f / ((View) getParent().getParent()).getScaleX();

                matrix.postScale(scale, scale, renderDownX + fixedSquareX, renderDownY + localY);
                magnifierPaint.getShader().setLocalMatrix(matrix);

                // With no touch phase the magnifier is skipped, and the rotation below is never
                // applied in that case.
                if (drawPath == null)
                    return;
                // On UP the magnifier, ring and brush dot are still drawn, but with an empty
                // bitmap and transparent paints, which hides them; other phases restore the ring
                // and dot colors.
                if (drawPath.equals("UP")) {
                    Bitmap emptyBitmap = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    BitmapShader shader = new BitmapShader(emptyBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    magnifierPaint.setShader(shader);
                    strokePaint.setColor(Color.TRANSPARENT);
                    fillPaint.setColor(Color.TRANSPARENT);
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.colorPrimary));
                    fillPaint.setColor(Color.GREEN);
                }

                // Radius 100 for the magnified view, 102 for its ring, and the brush size in
                // pixels for the dot, all around the same centre.
                canvas.rotate(-frameRotation, getPivotX(), getPivotY());
                canvas.drawCircle(renderDownX - fixedSquareX, renderDownY - localY, 100, magnifierPaint);
                canvas.drawCircle(renderDownX - fixedSquareX, renderDownY - localY, 102, strokePaint);
                canvas.drawCircle(renderDownX - fixedSquareX, renderDownY - localY, getBrushCirclePx(), fillPaint);
            } else {

                // Text branch: renders the lines flat at maxWidth × maxHeight. The casts truncate,
                // and a size under 1 pixel makes createBitmap throw, which the catch absorbs.
                this.textPaint.setColor(getBitmapTextColor());

                this.textBitmap = Bitmap.createBitmap((int) maxWidth, (int) maxHeight, Bitmap.Config.ARGB_8888);
                Canvas textBitmapCanvas = new Canvas(textBitmap);

                Bitmap letterOverlay = Bitmap.createBitmap((int) maxWidth, (int) maxHeight, Bitmap.Config.ARGB_8888);
                Canvas letterOverlayCanvas = new Canvas(letterOverlay);

                // While set, the gradient shader replaces the text color.
                if (isGradient()) {
                    this.textPaint.setShader(getBitmapShader());
                }

                canvas.setDrawFilter(drawFilter);
                textBitmapCanvas.setDrawFilter(drawFilter);
                letterOverlayCanvas.setDrawFilter(drawFilter);

                textPaint.setFilterBitmap(true);
                textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                textPaint.setAntiAlias(true);
                // Center alignment is fixed on the paint; LEFT and RIGHT are produced by the
                // offset below.
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(getBitmapTextColor());

                if (curveDegrees >= 0) {
                    for (int i = lines.size() - 1; i >= 0; i--) {

                        float offset = 0;
                        if (!getAlign().equals("CENTER")) {
                            if (getAlign().equals("LEFT")) {
                                offset = -(textPaint.measureText(displayText) - Math.abs(textPaint.measureText(lines.get(i)))) / 2;
                            } else if (getAlign().equals("RIGHT")) {
                                offset = (textPaint.measureText(displayText) - Math.abs(textPaint.measureText(lines.get(i)))) / 2;
                            }
                        }

                        // setCurve stored the paths for this case from the last line to the first,
                        // so line i uses index size − 1 − i.
                        Path thePath = curvePaths.get(lines.size() - 1 - i);

                        // Only stickers tagged with the TEXTSTICKER string follow the arc. Any
                        // other tag draws each line with drawText at the same centre and baseline
                        // maxHeight − textBottom, so multiple lines overlap.
                        if (getStickerTag().equals(getContext().getResources().getString(R.string.TEXTSTICKER))) {
                            textBitmapCanvas.drawTextOnPath(lines.get(i), thePath, offset, paddingTop, textPaint);
                        } else {
                            textBitmapCanvas.drawText(lines.get(i), maxWidth / 2, maxHeight - textBottom, textPaint);
                        }

                    }
                } else {
                    // For a negative curve the paths were stored in line order, and every sticker
                    // tag draws on the arc.
                    for (int i = 0; i < lines.size(); i++) {

                        float offset = 0;
                        if (!getAlign().equals("CENTER")) {
                            if (getAlign().equals("LEFT")) {
                                offset = -(textPaint.measureText(displayText) - Math.abs(textPaint.measureText(lines.get(i)))) / 2;
                            } else if (getAlign().equals("RIGHT")) {
                                offset = (textPaint.measureText(displayText) - Math.abs(textPaint.measureText(lines.get(i)))) / 2;
                            }
                        }

                        Path thePath = curvePaths.get(i);

                        textBitmapCanvas.drawTextOnPath(lines.get(i), thePath, offset, paddingTop, textPaint);

                    }
                }

                //Create the shadow


                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


                // Shadow: the text's alpha mask is blurred, tinted with the shadow color and
                // shifted by the shadow offsets in a separate bitmap of the same size.
                shadowBitmap = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas shadowCanvas = new Canvas(shadowBitmap);

                shadowCanvas.setDrawFilter(drawFilter);

                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                shadowCanvas.translate(getShadowTransX(), getShadowTransY());

                Bitmap textAlpha = textBitmap.extractAlpha();

                paint.setMaskFilter(new BlurMaskFilter(getTextShadowRadius(), BlurMaskFilter.Blur.NORMAL));
                paint.setColor(getTextShadowColor());
                shadowCanvas.drawBitmap(textAlpha, 0, 0, paint);


                // The shadow is drawn first so the text sits on top; this flat pair is what gets
                // warped.
                letterOverlayCanvas.drawBitmap(shadowBitmap, 0, 0, null);
                letterOverlayCanvas.drawBitmap(textBitmap, 0, 0, null);

                // Perspective tilt from rotationYY and rotationXX, averaged into midPoints
                float xDept = (getmMaxWidth() / 2) * Math.abs(getRotationYY()) / 90;
                // Same perspective corners as in the image branch, computed from the text
                // sticker's size.
                float yDept = (getmMaxHeight() / 3) * Math.abs(getRotationYY()) / 90;
                srcPoints[0] = 0;
                srcPoints[1] = 0;
                srcPoints[2] = getmMaxWidth();
                srcPoints[3] = 0;
                srcPoints[4] = 0;
                srcPoints[5] = getmMaxHeight();
                srcPoints[6] = getmMaxWidth();
                srcPoints[7] = getmMaxHeight();

                if (getRotationYY() >= 0) {
                    yPoints[0] = xDept;
                    yPoints[1] = 0;
                    yPoints[2] = getmMaxWidth() - xDept;
                    yPoints[3] = yDept;
                    yPoints[4] = xDept;
                    yPoints[5] = getmMaxHeight();
                    yPoints[6] = getmMaxWidth() - xDept;
                    yPoints[7] = getmMaxHeight() - yDept;
                } else {
                    yPoints[0] = xDept;
                    yPoints[1] = yDept;
                    yPoints[2] = getmMaxWidth() - xDept;
                    yPoints[3] = 0;
                    yPoints[4] = xDept;
                    yPoints[5] = getmMaxHeight() - yDept;
                    yPoints[6] = getmMaxWidth() - xDept;
                    yPoints[7] = getmMaxHeight();
                }

                xDept = (getmMaxWidth() / 3) * Math.abs(getRotationXX()) / 90;
                yDept = (getmMaxHeight() / 2) * Math.abs(getRotationXX()) / 90;

                if (getRotationXX() >= 0) {
                    xPoints[0] = xDept;
                    xPoints[1] = yDept;//top
                    xPoints[2] = getmMaxWidth() - xDept;
                    xPoints[3] = yDept; //top
                    xPoints[4] = 0;
                    xPoints[5] = getmMaxHeight() - yDept;//bottom
                    xPoints[6] = getmMaxWidth();
                    xPoints[7] = getmMaxHeight() - yDept; //bottom
                } else {
                    xPoints[0] = 0;
                    xPoints[1] = yDept;//top
                    xPoints[2] = getmMaxWidth();
                    xPoints[3] = yDept; //top
                    xPoints[4] = xDept;
                    xPoints[5] = getmMaxHeight() - yDept;//bottom
                    xPoints[6] = getmMaxWidth() - xDept;
                    xPoints[7] = getmMaxHeight() - yDept; //bottom
                }


                midPoints[0] = (xPoints[0] + yPoints[0]) / 2;
                midPoints[1] = (xPoints[1] + yPoints[1]) / 2;//top
                midPoints[2] = (xPoints[2] + yPoints[2]) / 2;
                midPoints[3] = (xPoints[3] + yPoints[3]) / 2; //top
                midPoints[4] = (xPoints[4] + yPoints[4]) / 2;
                midPoints[5] = (xPoints[5] + yPoints[5]) / 2;//bottom
                midPoints[6] = (xPoints[6] + yPoints[6]) / 2;
                midPoints[7] = (xPoints[7] + yPoints[7]) / 2; //bottom


                // Same three-way choice as the image branch: a plain warp, a warp with composited
                // strokes, or editing mode with the magnifier.
                if (!getTAG().equals("ERASE") && !getTAG().equals("FILL") && !getTAG().equals("UNDO")) {
                    if (!getEraseTag()) {
                        polyMatrix.setPolyToPoly(srcPoints, 0, midPoints, 0, srcPoints.length >> 1);
                        canvas.drawBitmap(letterOverlay, polyMatrix, null);
                        return;
                    }
                    tempBitmap = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempBitmap);
                    polyMatrix.setPolyToPoly(srcPoints, 0, midPoints, 0, srcPoints.length >> 1);
                    tempCanvas.drawBitmap(letterOverlay, polyMatrix, null);

                    eraseBitmap = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    fillBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    eraseCanvas = new Canvas(eraseBitmap);
                    fillCanvas = new Canvas(fillBitmap);
                    eraseCanvas.setDrawFilter(drawFilter);
                    fillCanvas.setDrawFilter(drawFilter);

                    if (eraseStrokes != null && eraseStrokes.size() > 0) {
                        for (int i = 0; i < eraseStrokes.size(); i++) {
                            eraseStrokes.get(i).draw(eraseCanvas);
                        }
                    }

                    fillCanvas.drawColor(Color.WHITE);

                    for (int i = 0; i < fillStrokes.size(); i++) {
                        fillStrokes.get(i).draw(fillCanvas);
                    }

                    fillCanvas.drawBitmap(tempBitmap, 0, 0, maskPaint);
                    eraseCanvas.drawBitmap(fillBitmap, 0, 0, null);

                    canvas.drawBitmap(eraseBitmap, 0, 0, null);
                    return;
                }

                // One stroke is removed per UNDO, and then the tag is cleared.
                if (getTAG().equals("UNDO")) {

                    if (fillStrokes.size() > 0) {
                        if (!eraseStrokes.isEmpty() && fillStrokes.get(fillStrokes.size() - 1) == eraseStrokes.get(eraseStrokes.size() - 1)) {
                            fillStrokes.remove(fillStrokes.size() - 1);
                            eraseStrokes.remove(eraseStrokes.size() - 1);
                        } else {
                            fillStrokes.remove(fillStrokes.size() - 1);
                        }
                    }
                    setTAG("");
                }

                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                tempBitmap = Bitmap.createBitmap(letterOverlay.getWidth(), letterOverlay.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(tempBitmap);
                polyMatrix.setPolyToPoly(srcPoints, 0, midPoints, 0, srcPoints.length >> 1);
                tempCanvas.drawBitmap(letterOverlay, polyMatrix, null);

                eraseBitmap = Bitmap.createBitmap(letterOverlay.getWidth(), letterOverlay.getHeight(), Bitmap.Config.ARGB_8888);
                fillBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

                eraseCanvas = new Canvas(eraseBitmap);
                fillCanvas = new Canvas(fillBitmap);
                eraseCanvas.setDrawFilter(drawFilter);
                fillCanvas.setDrawFilter(drawFilter);

                if (eraseStrokes != null && eraseStrokes.size() > 0) {
                    for (int i = 0; i < eraseStrokes.size(); i++) {
                        eraseStrokes.get(i).draw(eraseCanvas);
                    }
                }

                fillCanvas.drawColor(Color.WHITE);

                for (int i = 0; i < fillStrokes.size(); i++) {
                    fillStrokes.get(i).draw(fillCanvas);
                }

                fillCanvas.drawBitmap(tempBitmap, 0, 0, maskPaint);
                eraseCanvas.drawBitmap(fillBitmap, 0, 0, null);

                canvas.drawBitmap(eraseBitmap, 0, 0, null);
                setEraseTag(true);

                // Magnifier circle showing the background and text under the brush
                frameRotation = ((View) getParent().getParent()).getRotation();

                // Unlike the image branch, this magnifier samples the background bitmap with the
                // stroked text drawn over it, so setmBackground must have been called. The
                // background is drawn at the origin without scaling.
                Paint paint2 = new Paint();
                paint2.setColor(Color.BLACK);
                shaderBitmap = Bitmap.createBitmap((int) maxWidth, (int) maxHeight, Bitmap.Config.ARGB_8888);
                shaderCanvas = new Canvas(shaderBitmap);
                shaderCanvas.drawBitmap(getmBackground(), 0, 0, null);
                shaderCanvas.drawBitmap(eraseBitmap, 0, 0, null);

                BitmapShader fillShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderMatrix = new Matrix();
                paint2.setShader(fillShader);
                shaderMatrix.reset();

                int containerWidth = ((View) getParent().getParent().getParent()).getWidth();
                int localX = (int) (((View) getParent().getParent()).getX() + lastX - 110);
                int localY = (int) (((View) getParent().getParent()).getY() + lastY - 110);
                float renderDownX = lastX;
                float renderDownY = lastY;
                int fixedSquareX = (localX < 120 && localY < 120) ?
                        localX - containerWidth + 220 :
                        localX;

                float scale = 2f / ((View) getParent().getParent()).getScaleX();

                shaderMatrix.postScale(scale, scale, renderDownX + fixedSquareX, renderDownY + localY);
                paint2.getShader().setLocalMatrix(shaderMatrix);

                if (drawPath == null)
                    return;
                if (drawPath.equals("UP")) {
                    Bitmap emptyBitmap = Bitmap.createBitmap(textBitmap.getWidth(), textBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    BitmapShader shader = new BitmapShader(emptyBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    paint2.setShader(shader);
                    strokePaint.setColor(Color.TRANSPARENT);
                    fillPaint.setColor(Color.TRANSPARENT);
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.colorPrimary));
                    fillPaint.setColor(Color.GREEN);
                }

                canvas.rotate(-frameRotation, getPivotX(), getPivotY());
                canvas.drawCircle(renderDownX - fixedSquareX, renderDownY - localY, 100, paint2);
                canvas.drawCircle(renderDownX - fixedSquareX, renderDownY - localY, 102, strokePaint);
                canvas.drawCircle(renderDownX - fixedSquareX, renderDownY - localY, getBrushCirclePx(), fillPaint);
            }
            // Turns the canvas back by the grandparent's rotation after the magnifier; frames that
            // returned early had not rotated it.
            canvas.rotate(frameRotation, getPivotX(), getPivotY());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next onDraw. Sizes are unchanged, because alignment only shifts lines
     * within the existing width.
     */
    public void setAlign(String align) {
        this.align = align;
        requestLayout();
        invalidate();
    }

    public void setBitmapShader(Shader shader) {
        this.bitmapShader = shader;
        requestLayout();
        invalidate();
    }

    public void setBitmapTextColor(int bitmapTextColor) {
        this.bitmapTextColor = bitmapTextColor;
        requestLayout();
        invalidate();
    }

    /**
     * Stores the dp size and its pixel equivalent. Only strokes started after this call get the
     * new width, since drawStroke reads brushCirclePx when a stroke begins.
     */
    public void setBrushCircle(int brushCircle) {
        this.brushCirclePx = (int) AppUtils.dpToPx(getContext(), brushCircle);
        this.brushCircle = brushCircle;
    }

    public void setColorPositions(int[] colorPositions) {
        this.colorPositions = colorPositions;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    /**
     * Rebuilds the arc path for every line. It first refreshes the metrics, and because that runs
     * before curve is stored, the height bulge uses the previous curve value. A value of 0 becomes
     * 0.1 degrees so the radius division stays finite, which leaves curved always true. maxWidth
     * 140 with 20 px padding on each side at 90 degrees gives radius 100 / 1.571 ≈ 63.66.
     */
    public void setCurve(float curve) {
        updateMetrics();

        if (curve == 0) {
            curve = 0.1f;
        }
        this.curve = curve;

        this.curved = curve != 0;

        this.curveDegrees = curve;

        curvePaths = new ArrayList<>();

        textPaint = getTextPaint();
        displayText = getDisplayText(originalText);
        this.curveRadius = (float) (((double) this.maxWidth - paddingRight - paddingLeft) / Math.toRadians(Math.abs(this.curveDegrees)));

        arcRadius = curveRadius;
        arcAngle = Math.toRadians(Math.abs(curveDegrees));
        arcChord = 2 * arcRadius * (float) Math.sin(arcAngle / 2);
        arcSagitta = arcRadius * (1 - (float) Math.cos(arcAngle / 2));

        // The sign of the curve picks the rotation and the direction: +90° clockwise for zero or
        // more, −90° counter-clockwise with the centre pulled up by the radius for negative
        // curves.
        int rotateAngle;
        direction = Path.Direction.CW;
        arcOffset = (int) (arcRadius);

        if (curveDegrees >= 0) {
            rotateAngle = 90;
        } else {
            rotateAngle = -90;
            direction = Path.Direction.CCW;
            arcOffset = (int) -arcRadius;
        }

        // Centre y for a positive curve is the radius plus one text size and line space per line,
        // with that sum cast to int before the multiply: textSize 20, spacing 5, 2 lines and
        // radius 63.66 give 63 + 25 · 2 = 113. For a negative curve it is −63 + (int)(18.65 + 20)
        // = −25.
        if (curveDegrees >= 0) {
            arcCenter = new Point((int) maxWidth / 2, arcOffset + (int) (textPaint.getTextSize() + getLineSpace()) * (lines.size()));
        } else if (curveDegrees < 0) {
            arcCenter = new Point((int) maxWidth / 2, arcOffset + (int) (arcSagitta + textPaint.getTextSize()));
        }


        if (curveDegrees >= 0) {
            // Radii grow outward from the last line: line i gets radius + lineSpace · (n − i) +
            // textSize · (n − 1 − i). With n = 2, the last line sits at radius + spacing, and the
            // first line one text size further out.
            for (int i = lines.size() - 1; i >= 0; i--) {
                this.path = new Path();
                this.path.addCircle(arcCenter.x, arcCenter.y, arcRadius + (getLineSpace() * (lines.size() - i)) + (textPaint.getTextSize() * (lines.size() - 1 - i)), direction);
                Matrix matrix = new Matrix();
                matrix.setRotate(rotateAngle, arcCenter.x, arcCenter.y);
                this.path.transform(matrix);
                curvePaths.add(this.path);
            }
        } else {

            // Negative curve: line i sits i steps of text size plus spacing outside the base
            // radius, so the first line is innermost.
            for (int i = 0; i < lines.size(); i++) {
                this.path = new Path();
                this.path.addCircle(arcCenter.x, arcCenter.y, arcRadius + ((textPaint.getTextSize() + getLineSpace()) * (i)), direction);
                Matrix matrix = new Matrix();
                matrix.setRotate(rotateAngle, arcCenter.x, arcCenter.y);
                this.path.transform(matrix);
                curvePaths.add(this.path);
            }
        }

    }

    public void setCurvedBitmap(Bitmap curvedBitmap) {
        this.curvedBitmap = curvedBitmap;
    }

    /**
     * Rebuilds lines from spacedLines, putting one hair space per whole unit of letterSpace,
     * rounded up, at each marker: 2.5 gives three spaces per gap and 0 gives none. setStrings must
     * have run first. Single-line text has no markers, so only multi-line text changes, and the
     * rebuilt lines come from the untrimmed pieces. Metrics are not recomputed here.
     */
    public void setCustomLetterSpacing(float letterSpace) {
        this.letterSpace = letterSpace;

        StringBuilder spacer = new StringBuilder();
        for (int x = 0; x < this.letterSpace; x++) {
            spacer.append("\u200A"); // hair space
        }

        for (int i = 0; i < lines.size(); i++) {
            lines.set(i, spacedLines.get(i).replace("@&#$", spacer.toString()));
        }
    }

    public void setCustomTypeface(Typeface customTypeface) {
        this.customTypeface = customTypeface;
    }

    public void setDrawPath(String drawPath) {
        this.drawPath = drawPath;
    }

    public void setEraseFillOpacity(int eraseFillOpacity) {
        this.eraseFillOpacity = eraseFillOpacity;
    }

    public void setEraseTag(boolean eraseTag) {
        this.eraseTag = eraseTag;
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public void setGradientColor1(int gradientColor1) {
        this.gradientColor1 = gradientColor1;
    }

    public void setGradientColor2(int gradientColor2) {
        this.gradientColor2 = gradientColor2;
    }

    public void setGradientDegree(float gradientDegree) {
        this.gradientDegree = gradientDegree;
        invalidate();
    }

    public void setGradientTranslation(float gradientTranslation) {
        this.gradientTranslation = gradientTranslation;
    }

    public void setGradientTranslationY(float gradientTranslationY) {
        this.gradientTranslationY = gradientTranslationY;
    }

    public void setImageOpacity(int opacity) {
        this.imageOpacity = opacity;
        requestLayout();
        invalidate();
    }

    public void setImageStickerExist(boolean imageStickerExist) {
        this.imageStickerExist = imageStickerExist;
        requestLayout();
        invalidate();
    }

    /**
     * The image size becomes the sticker size, so the perspective corners and offscreen bitmaps
     * match the image.
     */
    public void setImageViewStickerBitmap(Bitmap asset) {
        this.imageSticker = asset;
        this.maxHeight = asset.getHeight();
        this.maxWidth = asset.getWidth();
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setMarkerPosition(int markerPosition) {
        this.markerPosition = markerPosition;
    }

    public void setRotationX(int deg) {
        this.rotationXX = deg;
        requestLayout();
        invalidate();
    }

    public void setRotationY(int deg) {
        this.rotationYY = deg;
        requestLayout();
        invalidate();
    }

    public void setShadowColor(int color) {
        this.textShadowColor = color;
        requestLayout();
        invalidate();
    }

    public void setShadowRadius(float rad) {
        this.textShadowRadius = (rad == 0 ? 0.01f : rad);
        requestLayout();
        invalidate();
    }

    public void setShadowTransX(float trans) {
        this.shadowTransX = trans;
        requestLayout();
        invalidate();
    }

    public void setShadowTransY(float trans) {
        this.shadowTransY = trans;
        requestLayout();
        invalidate();
    }

    public void setStickerTag(String stickerTag) {
        this.stickerTag = stickerTag;
    }

    /**
     * Splits text into trimmed lines and untrimmed spacedLines with the "@&#$" marker between
     * adjacent characters, in the same order, so both lists have the same size. "Hi\nYo" gives
     * lines [Hi, Yo] and spacedLines [H@&#$i, Y@&#$o]. Trailing empty pieces are dropped by split.
     * Text without a break becomes one trimmed entry in each list.
     */
    public void setStrings(String text) {

        boolean hasLines = text.contains(System.getProperty("line.separator"));
        this.spacedLines = new ArrayList<>();
        this.lines = new ArrayList<>();
        if (hasLines) {
            String[] tempLines;
            tempLines = text.split("\n");
            for (String line : tempLines) {
                StringBuilder spacedWord = new StringBuilder();
                lines.add(line.trim());
                for (int x = 0; x < line.length(); x++) {
                    if (x != line.length() - 1) {
                        spacedWord.append(line.charAt(x) + "@&#$");
                    } else {
                        spacedWord.append(line.charAt(x));
                    }
                }
                spacedLines.add(spacedWord.toString());
            }
        } else {
            lines.add(text.trim());
            spacedLines.add(text.trim());
        }

    }

    public void setTAG(String tag) {
        this.tag = tag;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public void setTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setmBackground(Bitmap background) {
        this.background = background;
    }

    public void setmEraseTextSize(float eraseTextSize) {
        this.eraseTextSize = eraseTextSize;
    }

    public void setmMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setmMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Changing the size re-runs setCurve with the current curve, which recomputes the metrics and
     * arc paths; a stored curve of 0 becomes 0.1 as a result.
     */
    public void setmTextSize(float textSize) {
        this.textSize = textSize;

        setCurve(getCurve());

    }
}
