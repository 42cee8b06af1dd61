/*
 * Wraps one TextSticker child in a transparent RelativeLayout and exposes its styling and editing
 * state through matching setters and getters. Almost every method forwards straight to the child,
 * so the child holds the text, shadow, gradient, erase and 3D rotation values. The only state kept
 * here is the default-shadow flag. refreshStyle and resetStyle read the child's current shadow,
 * colour and shader back and send them again after clearing strokes. onDraw builds a camera
 * rotation matrix from the child's 3D angles before the normal layout drawing.
 */
package com.eltetia.textonphotos.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.eltetia.textonphotos.sticker.TextSticker;

public class StickerTextView extends RelativeLayout {

    /**
     * Set only through setShadowDefaultFlag and read only by hasDefaultShadow; it records that
     * applyDefaultShadow ran and has no effect on drawing here.
     */
    private boolean shadowDefault;
    /**
     * Paint taken from the child once, in the constructor.
     */
    private TextPaint textPaint;
    /**
     * Public, so outside code can reach the child directly as well as through getTextView.
     */
    public TextSticker textView;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * The transparent background means only the child's drawing shows over whatever sits behind
     * this layout. The child fills the width and wraps its height, with text centred, blue, and at
     * most ten lines.
     */
    public StickerTextView(final Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);

        textView = new TextSticker(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setBitmapTextColor(Color.BLUE);
        textView.setMaxLines(10);
        textPaint = textView.getTextPaint();
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        addView(textView);
    }

    /**
     * Computes the offset between coordinateOriginal and boundsOriginal, scaled by boundsParent /
     * boundsStickerY. Each product is divided on its own in int arithmetic, so each quotient
     * truncates. For example, with coordinate 100, parent 200, original 10 and sticker 50, the
     * non-inverse form gives 100*200/50 - 200*10/50 = 400 - 40 = 360. A boundsStickerY of 0 throws
     * ArithmeticException.
     */
    public int projectCoordinate(final int coordinateOriginal, final int boundsParent, final int boundsOriginal,
                                 final int boundsStickerY, final boolean inverse) {
        return (inverse) ? (-(boundsOriginal * boundsParent / boundsStickerY - boundsParent * coordinateOriginal / boundsStickerY))
                         : (coordinateOriginal * boundsParent / boundsStickerY - boundsParent * boundsOriginal / boundsStickerY);
    }

    public void drawStroke(final float x, final float y) {
        textView.drawStroke(x, y);
    }

    public void setDrawBounds(int width, int height) {
        textView.setDrawBounds(width, height);
    }

    public boolean isTextEditing() {
        return textView.isTouchEnabled();
    }

    /**
     * Reapplies the child's current style. Strokes are cleared first. Then the shadow values read
     * back from the child are sent again when the shadow colour is not transparent; otherwise the
     * colour is forced to transparent. The text colour and any non-null shader are also sent
     * again. requestLayout makes the parent measure again after the style change.
     */
    public void refreshStyle() {
        textView.clearStrokes();
        if (textView.getTextShadowColor() != Color.TRANSPARENT) {
            setShadowColor(getTextShadowColor());
            setShadowX(getShadowX());
            setShadowY(getShadowY());
            setRadius(getRadius());
        } else {
            textView.setShadowColor(Color.TRANSPARENT);
        }
        textView.setBitmapTextColor(textView.getBitmapTextColor());
        // A null shader is skipped, because setShader would also switch the child's gradient flag
        // on.
        if (getTextShader() != null) {
            setShader(getTextShader());
        }
        requestLayout();
    }

    /**
     * Shadow colour becomes black and the flag is raised. Offsets and radius are left at whatever
     * the child already holds.
     */
    public void applyDefaultShadow() {
        setShadowColor(Color.BLACK);
        setShadowDefaultFlag(true);
    }

    public boolean hasDefaultShadow() {
        return shadowDefault;
    }

    /**
     * The flag is lowered before the child resets its own shadow values.
     */
    public void removeDefaultShadow() {
        setShadowDefaultFlag(false);
        textView.resetShadow();
    }

    public void clearTextEffects() {
        textView.setMoveMode();
    }

    /**
     * Same reapplication as refreshStyle, but first the shared TAG is set to "RESET" and the erase
     * flag is cleared. No relayout is requested at the end.
     */
    public void resetStyle() {
        textView.setTAG("RESET");
        textView.clearStrokes();
        setEraseTag(false);
        if (textView.getTextShadowColor() != Color.TRANSPARENT) {
            setShadowColor(getTextShadowColor());
            setShadowX(getShadowX());
            setShadowY(getShadowY());
            setRadius(getRadius());
        } else {
            textView.setShadowColor(Color.TRANSPARENT);
        }
        textView.setBitmapTextColor(textView.getBitmapTextColor());
        if (getTextShader() != null) {
            setShader(getTextShader());
        }
    }

    public void rebuildText() {
        textView.setUndoMode();
    }


    public void alignLeft() {
        textView.setAlign("LEFT");
    }

    public void alignRight() {
        textView.setAlign("RIGHT");
    }

    public void alignCenter() {
        textView.setAlign("CENTER");
    }


    public void refreshTextView() {
        textView.clearStrokes();
    }

    public void resetTextStyle() {
        textView.updateMetrics();
    }


    /**
     * Builds a new Camera and Matrix on each draw. Rotating about Y and then X comes from get3Dy
     * and get3Dx, and restore returns the camera to the state saved before the rotations. The pre
     * and post translations use half of the child's max size, each halved with int division.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        Camera camera = new Camera();               //camera for the 3D rotation
        Matrix matrix = new Matrix();
        camera.getMatrix(matrix);
        camera.save();                              //Saves the current state of this camera.
        camera.rotateY(get3Dy());                   //rotate around the y-axis
        camera.rotateX(get3Dx());                   //rotate around the x-axis
        camera.getMatrix(matrix);
        camera.restore();
        //The following "Pre" and "Post" translations move the rotation pivot to the center of view;
        matrix.preTranslate(-getmMaxWidth() / 2, -getmMaxHeight() / 2);
        matrix.postTranslate(getmMaxWidth() / 2, getmMaxHeight() / 2);
        // The layout's own drawing runs after the matrix is built, and the child draws itself as
        // usual.
        super.onDraw(canvas);

    }

    /**
     * The int angle widens to float for the child's View rotation about X.
     */
    public void set3Dx(final int x) {
        textView.setRotationX(x);
    }

    public void set3Dy(final int y) {
        textView.setRotationY(y);
    }

    public void setBrushCircle(final int brushCircle) {
        textView.setBrushCircle(brushCircle);
    }

    public void setColorPosition(final int[] colorPosition) {
        textView.setColorPositions(colorPosition);
    }


    public void setCreated(final boolean created) {
        textView.setCreated(created);
    }

    public void setCurve(final float curvePath) {
        textView.setCurve(curvePath);
    }

    /**
     * Writes the same TAG that setEraseMode and resetStyle write, so the last of these calls
     * decides what getTAG returns.
     */
    public void setDrawEraseMove(final String drawErasePath) {textView.setTAG(drawErasePath);}

    public void setDrawPath(final String drawPath) {
        textView.setDrawPath(drawPath);
    }

    public void setEraseFillOpacity(final int eraseFillOpacity) {
        textView.setEraseFillOpacity(eraseFillOpacity);
    }

    public void setEraseMode(final String eraseMode) {
        textView.setTAG(eraseMode);
    }

    public void setEraseTag(final boolean eraseTag) {textView.setEraseTag(eraseTag);}

    public void setGradientColor1(final int color1) {
        textView.setGradientColor1(color1);
    }

    public void setGradientColor2(final int color2) {
        textView.setGradientColor2(color2);
    }

    public void setGradientDegree(final float degree) {
        textView.setGradientDegree(degree);
    }

    public void setGradientTranslation(final float translate) {
        textView.setGradientTranslation(translate);
    }

    public void setGradientTranslationY(final float translateY) {
        textView.setGradientTranslationY(translateY);
    }

    public void setImageOpacity(final int opacity) {
        textView.setImageOpacity(opacity);
    }

    public void setImageStickerExist(final boolean isExist) {
        textView.setImageStickerExist(isExist);
    }

    public void setImageViewStickerBitmap(final Bitmap imageViewSticker) {
        textView.setImageViewStickerBitmap(imageViewSticker);
    }

    public void setLetterSpacing(final float letterSpace) {
        textView.setCustomLetterSpacing(letterSpace);
    }

    public void setLineSpacing(final int lineSpacing) {
        textView.setLineSpace(lineSpacing);
    }

    public void setMarkerPosition(final int markerPosition) {
        textView.setMarkerPosition(markerPosition);
    }

    public void setOriginalText(final String originalText) {
        textView.setStickerText(originalText);
    }

    public void setRadius(final float radius) {
        textView.setShadowRadius(radius);
    }

    /**
     * The gradient flag is turned on before the shader is handed over, so a shader passed in here
     * always marks the text as a gradient.
     */
    public void setShader(final Shader textShader) {
        textView.setGradient(true);
        textView.setBitmapShader(textShader);
    }

    public void setShadowColor(final int shadowRenderColor) {
        textView.setShadowColor(shadowRenderColor);
    }

    /**
     * Stores the flag only; the child's shadow is not touched.
     */
    public void setShadowDefaultFlag(boolean shadowDefault) {
        this.shadowDefault = shadowDefault;
    }

    public void setShadowX(final float shadowDX) {
        textView.setShadowTransX(shadowDX);
    }

    public void setShadowY(final float shadowDY) {
        textView.setShadowTransY(shadowDY);
    }

    public void setStickerParams(final RelativeLayout.LayoutParams textParams) {
        textView.setLayoutParams(textParams);
    }

    public void setStickerTag(final String stickerTag) {
        textView.setStickerTag(stickerTag);
    }

    public void setTextViewColor(final int textColor) {
        textView.setBitmapTextColor(textColor);
    }

    public void setTouch(final boolean dynamicTouch) {
        textView.setTouch(dynamicTouch);
    }

    public void setTypeface(final Typeface typeface) {
        textView.setCustomTypeface(typeface);
    }

    public void setmBackground(final Bitmap mBackground) {
        textView.setmBackground(mBackground);
    }

    public void setmEraseTextSize(final float eraseTextSize) {
        textView.setmEraseTextSize(eraseTextSize);
    }

    public void setmTextSize(final float textSize) {
        textView.setmTextSize(textSize);
    }

    public int get3Dx() {
        return textView.getRotationXX();
    }

    public int get3Dy() {
        return textView.getRotationYY();
    }

    public int getBrushCircle() {
        return textView.getBrushCircle();
    }

    public int[] getColorPosition() {
        return textView.getColorPositions();
    }

    public float getCurve() {
        return textView.getCurve();
    }

    public boolean getCurvedStatus() {
        return textView.getCurvedStatus();
    }

    public String getDrawErase() {return textView.getDrawPath();}

    public int getEraseFillOpacity() {
        return textView.getEraseFillOpacity();
    }

    public boolean getEraseTag() {return textView.getEraseTag();}

    public int getGradientColor1() {
        return textView.getGradientColor1();
    }

    public int getGradientColor2() {
        return textView.getGradientColor2();
    }

    public float getGradientDegree() {
        return textView.getGradientDegree();
    }

    public float getGradientTranslation() {
        return textView.getGradientTranslation();
    }

    public float getGradientTranslationY() {
        return textView.getGradientTranslationY();
    }

    public int getImageOpacity() {
        return textView.getImageOpacity();
    }

    public float getLetterSpace() {
        return textView.getLetterSpace();
    }

    public int getLineSpace() {
        return textView.getLineSpace();
    }

    public int getMarkerPosition() {
        return textView.getMarkerPosition();
    }

    public String getOriginalText() {
        return textView.getOriginalText();
    }

    public float getRadius() {
        return textView.getTextShadowRadius();
    }

    public float getShadowX() {
        return textView.getShadowTransX();
    }

    public float getShadowY() {
        return textView.getShadowTransY();
    }

    public String getStickerTag() {
        return textView.getStickerTag();
    }

    /**
     * Returns the shared TAG, which holds an erase or draw mode or "RESET" after resetStyle.
     */
    public String getTAG() {
        return textView.getTAG();
    }

    public Shader getTextShader() {
        return textView.getBitmapShader();
    }

    public int getTextShadowColor() {
        return textView.getTextShadowColor();
    }

    public TextSticker getTextView() {
        return textView;
    }

    public int getTextViewColor() {
        return textView.getBitmapTextColor();
    }

    public Bitmap getmBackground() {
        return textView.getmBackground();
    }

    /**
     * The cast to int truncates toward zero, so 18.9 comes back as 18. getmMaxHeight, getmMaxWidth
     * and getmTextSize do the same.
     */
    public int getmEraseTextSize() {
        return (int) textView.getmEraseTextSize();
    }

    public int getmMaxHeight() {
        return (int) textView.getmMaxHeight();
    }

    public int getmMaxWidth() {
        return (int) textView.getmMaxWidth();
    }

    public int getmTextSize() {
        return (int) textView.getmTextSize();
    }
}
