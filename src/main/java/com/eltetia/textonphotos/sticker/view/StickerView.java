/*
 * Builds one movable sticker on the photo editor: a StickerTextView filling the layout, plus
 * remove, rotate and scale icons, each 30 dp. One StickerTouchListener handles touches on the
 * sticker body and on the rotate and scale icons, which carry the tags "iv_move", "iv_rotate" and
 * "iv_scale". Text, shadow, gradient and erase settings are forwarded to the inner container. The
 * colour-picker positions (hue, sv and opacity for the text, the shadow and two gradient stops),
 * the font index, the touch mode and the id live only here. The Context must be an
 * ImageEditGroundActivity that also implements StickerActionListener, or the casts throw
 * ClassCastException.
 */
package com.eltetia.textonphotos.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltetia.textonphotos.Activity.ImageEditGroundActivity;
import com.eltetia.textonphotos.R;
import com.eltetia.textonphotos.sticker.listener.StickerActionListener;
import com.eltetia.textonphotos.touch.StickerTouchListener;

public class StickerView extends RelativeLayout {

    private final Context context;
    /**
     * Assigned from the context only when the remove icon is clicked.
     */
    StickerActionListener host;
    StickerTextView textContainer;
    private ImageView scaleIcon, rotateIcon, removeIcon;
    private int fontPosition;
    /**
     * Starts true and is only stored and returned here.
     */
    boolean touchMode = true;
    /**
     * Set to false in the constructor before initChildViews runs, so the container is added with
     * MATCH_PARENT in every constructed sticker.
     */
    private boolean imageExistTag;
    /**
     * Picker starting positions: opacity 255 for both text and shadow, sv 50 for text and 0 for
     * shadow, hue 107 for both.
     */
    private int stickerId, opacityShProgress = 255, svShProgress = 0, hueShProgress = 107, opacityProgress = 255, svProgress = 50, hueProgress = 107;
    /**
     * The two gradient stops start alike except sv, which is 0 for the first stop and 100 for the
     * second.
     */
    private int gropacityProgress1 = 255, grsvProgress1 = 0, grhueProgress1 = 107, gropacityProgress2 = 255, grsvProgress2 = 100, grhueProgress2 = 107;

    public StickerView(Context context) {
        super(context);
        this.context = context;
        // Must be set before initChildViews, because that method reads it to pick the container's
        // size.
        imageExistTag = false;
        initChildViews();
    }

    /**
     * Scales dp by densityDpi / 160 and truncates. For example, 30 dp at 480 dpi gives 30 * 3 = 90
     * px, and at 420 dpi gives 30 * 2.625 = 78.75, which becomes 78.
     */
    private static int dpToPx(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Delegates unchanged to StickerTextView.projectCoordinate; boundsHalf is passed as its
     * boundsParent.
     */
    public int projectCoordinate(final int coordinates, final int boundsHalf, final int boundsOriginal,
                                 final int boundsStickerY, final boolean inverse) {
        return textContainer.projectCoordinate(coordinates, boundsHalf, boundsOriginal, boundsStickerY, inverse);
    }

    /**
     * Children are added in order, container first, so the icons draw above the text. The remove
     * icon has no alignment rules, so it sits at the top-left. Rotate is pinned top-right and
     * scale bottom-right. A single listener instance serves the sticker and both icons.
     */
    public void initChildViews() {
        removeIcon = new ImageView(context);
        removeIcon.setImageResource(R.drawable.remove);

        LayoutParams params = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        removeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host is told the sticker id before the view detaches itself from its parent,
                // so the id is still available during the callback.
                host = (StickerActionListener) context;
                host.onStickerRemoved(getStickerid());

                ((ViewGroup) getParent()).removeView(StickerView.this);

            }
        });

        textContainer = new StickerTextView(context);

        LayoutParams rp;
        if (imageExistTag) {
            rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else
            rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(textContainer, rp);

        addView(removeIcon, params);

        scaleIcon = new ImageView(context);
        scaleIcon.setImageResource(R.drawable.resize);
        LayoutParams bp = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        bp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleIcon.setTag("iv_scale");
        addView(scaleIcon, bp);


        rotateIcon = new ImageView(context);
        rotateIcon.setImageResource(R.drawable.rotate);
        LayoutParams lp = new LayoutParams(dpToPx(30, getContext()), dpToPx(30, getContext()));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rotateIcon.setTag("iv_rotate");
        addView(rotateIcon, lp);

        setTag("iv_move");
        // The body gets tag "iv_move" just before the shared listener is attached, next to the
        // icons' "iv_rotate" and "iv_scale" tags.
        StickerTouchListener stickerTouchListener = new StickerTouchListener(context, this);
        setOnTouchListener(stickerTouchListener);
        scaleIcon.setOnTouchListener(stickerTouchListener);
        rotateIcon.setOnTouchListener(stickerTouchListener);
    }

    public void drawStroke(final float x, final float y) {
        textContainer.drawStroke(x, y);
    }
    public void setDrawBounds(final int width, final int height){textContainer.setDrawBounds(width, height);}
    public boolean isTextEditing() {
        return textContainer.isTextEditing();
    }

    public void refreshStyle() {
        textContainer.refreshStyle();
    }

    public void clearTextEffects() {
        textContainer.clearTextEffects();
    }

    public void rebuildText() {
        textContainer.rebuildText();
    }

    public void refreshTextView() {
        textContainer.refreshTextView();
    }

    public boolean hasDefaultShadow(){
        return textContainer.hasDefaultShadow();
    }
    public void applyDefaultShadow(){
        textContainer.applyDefaultShadow();
    }
    /**
     * Moves the shadow picker to hue 181, sv 0 and opacity 255, then clears the default-shadow
     * flag and resets the container's shadow.
     */
    public void resetShadowControls(){
        setHueShProgress(181);
        setSvShProgress(0);
        setOpacityShProgress(255);
        textContainer.removeDefaultShadow();
    }

    public void alignLeft() {
        textContainer.alignLeft();
    }

    public void alignCenter() {
        textContainer.alignCenter();
    }

    public void alignRight() {
        textContainer.alignRight();
    }

    public void resetStyle() {
        textContainer.resetStyle();
    }
    public void resetTextStyle(){
        textContainer.resetTextStyle();
    }

    /**
     * Sizes both this view and the inner container to the container's int max width and height.
     * The FrameLayout params assume this sticker sits in a FrameLayout.
     */
    public void fitToMaxSize() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getmMaxWidth(), getmMaxHeight());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getmMaxWidth(), getmMaxHeight());
        textContainer.setStickerParams(rlp);
        setLayoutParams(lp);
    }

    /**
     * Only asks the activity to bring its guides to the front; no editor is opened here.
     */
    public void openStyleEditor() {

        ((ImageEditGroundActivity) getContext()).bringGuidesToFront();
    }

    public void openTextEditor() {

        ((ImageEditGroundActivity) getContext()).updateAlignmentGuides();
    }

    public void set3Dx(int dx) {
        textContainer.set3Dx(dx);
    }

    public void set3Dy(int dy) {
        textContainer.set3Dy(dy);
    }

    public void setBrushCircle(int brushCircle) {
        textContainer.setBrushCircle(brushCircle);
    }

    public void setColorPosition(final int[] colorPosition) {
        textContainer.setColorPosition(colorPosition);
    }

    /**
     * Clears any background resource first. Hidden uses INVISIBLE, so the three icons keep their
     * layout space. Not hidden restores VISIBLE on all three.
     */
    public void setControlItemsHidden(boolean isHidden) {
        int visibility = View.VISIBLE;
        setBackgroundResource(0);
        if (isHidden) {
            visibility = View.INVISIBLE;
            removeIcon.setVisibility(visibility);
        } else {
            visibility = View.VISIBLE;
            removeIcon.setVisibility(visibility);
        }
        scaleIcon.setVisibility(visibility);
        rotateIcon.setVisibility(visibility);
    }

    public void setCreated(final boolean created) {
        textContainer.setCreated(created);
    }

    public void setCurve(final float startAngle) {
        textContainer.setCurve(startAngle);
    }

    public void setDrawPath(final String drawPath) {
        textContainer.setDrawPath(drawPath);
    }

    public void setEraseFillOpacity(final int value) {
        textContainer.setEraseFillOpacity(value);
    }

    public void setEraseMode(final String eraseMode) {
        textContainer.setEraseMode(eraseMode);
    }

    public void setEraseTag(final boolean eraseTag) {
        textContainer.setEraseTag(eraseTag);
    }

    public void setFontPosition(final int fontPosition) {
        this.fontPosition = fontPosition;
    }

    public void setGradientColor1(final int gradientColor1) {
        textContainer.setGradientColor1(gradientColor1);
    }

    public void setGradientColor2(final int gradientColor2) {
        textContainer.setGradientColor2(gradientColor2);
    }

    public void setGradientDegree(final float gradientDegree) {
        textContainer.setGradientDegree(gradientDegree);
    }

    public void setGradientTranslation(float gradientTranslation) {
        textContainer.setGradientTranslation(gradientTranslation);
    }

    public void setGradientTranslationY(float gradientTranslationY) {
        textContainer.setGradientTranslationY(gradientTranslationY);
    }

    public void setGrhueProgress1(int grhueProgress1) {
        this.grhueProgress1 = grhueProgress1;
    }

    public void setGrhueProgress2(int grhueProgress2) {
        this.grhueProgress2 = grhueProgress2;
    }

    /**
     * setGridVisible, setHorizontalVisible and setVerticalVisible pass the visibility straight to
     * the activity's guide controls.
     */
    public void setGridVisible(int visibility) {
        ((ImageEditGroundActivity) getContext()).setGridVisibility(visibility);
    }

    public void setGropacityProgress1(int gropacityProgress1) {
        this.gropacityProgress1 = gropacityProgress1;
    }

    public void setGropacityProgress2(int gropacityProgress2) {
        this.gropacityProgress2 = gropacityProgress2;
    }

    public void setGrsvProgress1(int grsvProgress1) {
        this.grsvProgress1 = grsvProgress1;
    }

    public void setGrsvProgress2(int grsvProgress2) {
        this.grsvProgress2 = grsvProgress2;
    }

    public void setHorizontalVisible(int visibility) {
        ((ImageEditGroundActivity) getContext()).setHorizontalGuideVisibility(visibility);
    }

    public void setHueProgress(int hueProgress) {
        this.hueProgress = hueProgress;
    }

    public void setHueShProgress(int hueShProgress) {
        this.hueShProgress = hueShProgress;
    }

    public void setImageOpacity(final int opacity) {
        textContainer.setImageOpacity(opacity);
    }

    /**
     * Also marks the container as holding an image sticker. This class's imageExistTag is left
     * unchanged.
     */
    public void setImageViewStickerBitmap(final Bitmap sticker) {
        textContainer.setImageViewStickerBitmap(sticker);
        textContainer.setImageStickerExist(true);
    }

    public void setLetterSpacing(float letterSpace) {
        textContainer.setLetterSpacing(letterSpace);
    }

    public void setLineSpacing(final int lineSpace) {
        textContainer.setLineSpacing(lineSpace);
    }

    public void setMarkerPosition(int markerPosition) {
        textContainer.setMarkerPosition(markerPosition);
    }

    /**
     * Matrix.set copies the given values into the object returned by getMatrix.
     */
    public void setMatrix(Matrix matrix) {

        Matrix matrix1 = getMatrix();
        matrix1.set(matrix);

    }

    public void setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
    }

    public void setOpacityShProgress(int opacityShProgress) {
        this.opacityShProgress = opacityShProgress;
    }


    /**
     * After the text changes, the current size is sent back to the container. That size passes
     * through the container's int getter, so 24.7 is re-applied as 24.
     */
    public void setOriginalText(final String originalText) {
        textContainer.setOriginalText(originalText);
        textContainer.setmTextSize(getmTextSize());
    }

    public void setRadius(final float radius) {
        textContainer.setRadius(radius);
    }

    public void setShader(final Shader shader) {
        textContainer.setShader(shader);
    }

    public void setShadowColor(final int shadowColor) {
        textContainer.setShadowColor(shadowColor);
    }

    public void setShadowX(final float shadowX) {
        textContainer.setShadowX(shadowX);
    }

    public void setShadowY(final float shadowY) {
        textContainer.setShadowY(shadowY);
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerTag(final String stickerTag) {
        textContainer.setStickerTag(stickerTag);
    }

    public void setSvProgress(int svProgress) {
        this.svProgress = svProgress;
    }

    public void setSvShProgress(int svShProgress) {
        this.svShProgress = svShProgress;
    }

    public void setTextViewColor(final int textColor) {
        textContainer.setTextViewColor(textColor);
    }

    public void setTouch(final boolean touchEnabled) {
        textContainer.setTouch(touchEnabled);
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public void setTypeface(final Typeface typeface) {
        textContainer.setTypeface(typeface);
    }

    public void setVerticalVisible(int visibility) {
        ((ImageEditGroundActivity) getContext()).setVerticalGuideVisibility(visibility);

    }

    public void setmBackground(final Bitmap mBackground) {
        textContainer.setmBackground(mBackground);
    }


    public void setmEraseTextSize(float mEraseTextSize) {
        textContainer.setmEraseTextSize(mEraseTextSize);
    }

    public void setmTextSize(float mTextSize) {
        textContainer.setmTextSize(mTextSize);
    }

    public int get3Dx() {
        return textContainer.get3Dx();
    }

    public int get3Dy() {
        return textContainer.get3Dy();
    }

    public int getBrushCircle() {
        return textContainer.getBrushCircle();
    }

    public int[] getColorPosition() {
        return textContainer.getColorPosition();
    }

    public float getCurve() {
        return textContainer.getCurve();
    }


    public int getEraseFillOpacity() {
        return textContainer.getEraseFillOpacity();
    }

    /**
     * Reads the container's shared TAG, which resetStyle may have set to "RESET" instead of an
     * erase mode.
     */
    public String getEraseMode() {
        return textContainer.getTAG();
    }

    public boolean getEraseTag() {
        return textContainer.getEraseTag();
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public int getGradientColor1() {
        return textContainer.getGradientColor1();
    }

    public int getGradientColor2() {
        return textContainer.getGradientColor2();
    }

    public float getGradientDegree() {
        return textContainer.getGradientDegree();
    }

    public float getGradientTranslation() {
        return textContainer.getGradientTranslation();
    }

    public float getGradientTranslationY() {
        return textContainer.getGradientTranslationY();
    }

    public int getGrhueProgress1() {
        return grhueProgress1;
    }

    public int getGrhueProgress2() {
        return grhueProgress2;
    }

    public int getGropacityProgress1() {
        return gropacityProgress1;
    }

    public int getGropacityProgress2() {
        return gropacityProgress2;
    }

    public int getGrsvProgress1() {
        return grsvProgress1;
    }

    public int getGrsvProgress2() {
        return grsvProgress2;
    }

    public int getHueProgress() {
        return hueProgress;
    }

    public int getHueShProgress() {
        return hueShProgress;
    }

    public boolean getImageExistTag() {
        return imageExistTag;
    }

    public int getImageOpacity() {
        return textContainer.getImageOpacity();
    }

    public float getLetterSpace() {
        return textContainer.getLetterSpace();
    }

    public int getLineSpace() {
        return textContainer.getLineSpace();
    }

    public int getMarkerPosition() {
        return textContainer.getMarkerPosition();
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    public int getOpacityShProgress() {
        return opacityShProgress;
    }

    public String getOriginalText() {
        return textContainer.getOriginalText();
    }

    public float getRadius() {
        return textContainer.getRadius();
    }

    public int getShadowColor() {
        return textContainer.getTextShadowColor();
    }

    public float getShadowX() {
        return textContainer.getShadowX();
    }

    public float getShadowY() {
        return textContainer.getShadowY();
    }

    public String getStickerTag() {
        return textContainer.getStickerTag();
    }

    /**
     * Returns the id given through setStickerId, or 0 if it was never set; the remove click
     * reports this value.
     */
    public int getStickerid() {
        return stickerId;
    }

    public int getSvProgress() {
        return svProgress;
    }

    public int getSvShProgress() {
        return svShProgress;
    }

    public Shader getTextShader() {
        return textContainer.getTextShader();
    }

    public int getTextViewColor() {
        return textContainer.getTextViewColor();
    }

    public boolean getTouchMode() {
        return touchMode;
    }

    public Bitmap getmBackground() {
        return textContainer.getmBackground();
    }


    public float getmEraseTextSize() {
        return textContainer.getmEraseTextSize();
    }

    public int getmMaxHeight() {
        return textContainer.getmMaxHeight();
    }

    public int getmMaxWidth() {
        return textContainer.getmMaxWidth();
    }

    /**
     * Widens the container's truncated int size back to float, so any fraction has already been
     * lost; getmEraseTextSize does the same.
     */
    public float getmTextSize() {
        return textContainer.getmTextSize();
    }


}
