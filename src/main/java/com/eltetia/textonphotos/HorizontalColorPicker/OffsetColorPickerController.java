package com.eltetia.textonphotos.HorizontalColorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.eltetia.textonphotos.R;

/**
 * OffsetColorPickerController handles editing changes made to the hue, saturation/value and alpha seekbars.
 *          This class detects changes to the seekbars, syncs them with each other and reports
 *          the resulting color to the registered listener.
 */

public class OffsetColorPickerController {
    /**
     * This is the pixel size of every thumb, truncated from the dimension resource.
     */
    int thumbSize;
    float[] hsv;
    int savedValue;
    private HueSeekbar hueBar;
    private SVSeekBar svBar;
    private AlphaSeekBar alphaBar;
    private float saturation, brightness;
    private int alpha;
    private Context context;
    private OffsetColorChangeListener colorListener;
    int circleSize;
    private int defaultSaturation;
    private int defaultBrightness;
    private int defaultAlpha;

    /**
     * Constructor
     *
     * @param context Context - used to set the drawable thumb to all of the Seekbars during initialization
     * @param hueBar  HueSeekbar - hue seekbar instance used to edit hue selection
     * @param svBar   SVSeekbar - saturation/value seekbar instance used to edit saturation and value selection
     */

    public OffsetColorPickerController(Context context, HueSeekbar hueBar,
                                       SVSeekBar svBar, AlphaSeekBar alphaBar) {
        super();
        this.hueBar = hueBar;
        this.context = context;
        this.svBar = svBar;
        this.alphaBar = alphaBar;
        // All three thumbs start as the plain knob. The color fields start at 0, so the first
        // color is 0x00000000 until the SV and alpha bars report.
        defaultSaturation = 100;
        defaultBrightness = 50;
        defaultAlpha = 255;
        thumbSize = (int) context.getResources().getDimension(R.dimen.thumbsize);
        circleSize = (int) context.getResources().getDimension(R.dimen.circle_size);
        hsv = new float[3];
        initialize();
    }

    private void setSaturation(float saturation) {
        this.saturation = saturation;

    }

    /**
     * The tag is "huebar", "svbar" or "alphabar". The first two also rebuild the alpha gradient
     * and SV thumb, while an alpha change only redraws the alpha thumb.
     */
    private void updateColor(String changedBar) {


        // The hue bar's progress is the hue in degrees.
        hsv[0] = hueBar.getProgress();
        // Color.HSVToColor expects saturation and brightness in 0..1. They come unchanged from the
        // SV bar's callback.
        hsv[1] = getSaturation();
        hsv[2] = getBrightness();

        // setColorListener must be called before the bars can change, because this call has no
        // null check.
        colorListener.onColorChanged(Color.HSVToColor(getAlpha(), hsv), hueBar.getProgress(), svBar.getProgress(), alphaBar.getProgress());
        setSavedValue(Color.HSVToColor(getAlpha(), hsv));
        if (changedBar.equals("svbar") || changedBar.equals("huebar")) {
            // Alpha 255 makes the opaque color that the alpha gradient fades out from.
            alphaBar.setColor(Color.HSVToColor(255, hsv));
            alphaBar.applyAlphaGradient(alphaBar.getProgress());
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setSize(thumbSize, thumbSize);
            gd.setColor(Color.HSVToColor(255, hsv));

            float operation = hsv[1];
            // This cast throws unless colorpickerknob is a bitmap drawable.
            Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.colorpickerknob))
                    .getBitmap();
            Drawable[] circles = {gd, new BitmapDrawable(context.getResources(),
                    Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
                            thumbSize, true))};
            // The colored oval is the bottom layer and the knob image is drawn over it.
            LayerDrawable layerDrawable = new LayerDrawable(circles);
            svBar.setThumb(layerDrawable);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setSize(thumbSize, thumbSize);
        // Unlike the SV thumb, this thumb uses the current alpha, so it shows the translucent
        // color.
        gd.setColor(Color.HSVToColor(getAlpha(), hsv));
        Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.colorpickerknob))
                .getBitmap();
        Drawable[] circles = {gd, new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
                        thumbSize, true))};
        LayerDrawable layerDrawable = new LayerDrawable(circles);
        alphaBar.setThumb(layerDrawable);


    }


    private float getSaturation() {
        return saturation;
    }

    private void setBrightness(float brightness) {
        this.brightness = brightness;

    }

    private void setAlpha(int alpha) {
        this.alpha = alpha;

    }

    private float getBrightness() {
        return brightness;
    }

    private int getAlpha() {
        return alpha;
    }

    /**
     * This method is public. Calling it again puts the plain knob back on all three bars until
     * each one changes.
     */
    public void initialize() {

        Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.colorpickerknob)).getBitmap();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
                thumbSize, true);
        BitmapDrawable resizedDrawable = new BitmapDrawable(
                context.getResources(), scaledBitmap);
        hueBar.setThumb(resizedDrawable);
        svBar.setThumb(new BitmapDrawable(context.getResources(), scaledBitmap));
        alphaBar.setThumb(new BitmapDrawable(context.getResources(), scaledBitmap));
        hueBar.setOnColorSeekbarChangeListener(new HueSeekbar.OnHueChangeListener() {

            @Override
            public void onHueChanged(SeekBar view, int color,
                                     boolean fromUser) {

                // The SV gradient follows the new hue before updateColor runs, so the bar and the
                // reported color agree.
                svBar.setColor(color);
                svBar.applySvGradient();
                updateColor("huebar");

                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setSize(thumbSize, thumbSize);
                gd.setColor(color);
                Bitmap thumbBitmap = ((BitmapDrawable) context.getResources()
                        .getDrawable(R.drawable.colorpickerknob))
                        .getBitmap();
                Drawable[] circles = {gd, new BitmapDrawable(context.getResources(),
                        Bitmap.createScaledBitmap(thumbBitmap, thumbSize,
                                thumbSize, true))};
                LayerDrawable layerDrawable = new LayerDrawable(circles);
                hueBar.setThumb(layerDrawable);
            }
        });

        svBar.setOnColorSeekbarChangeListener(new SVSeekBar.OnSvChangeListener() {

            @Override
            public void onSvChanged(SeekBar view, float saturation,
                                    float brightness) {
                setSaturation(saturation);
                setBrightness(brightness);
                updateColor("svbar");
            }

        });

        alphaBar.setOnColorSeekbarChangeListener(new AlphaSeekBar.OnAlphaChangeListener() {

            @Override
            public void onAlphaChanged(SeekBar view, int alpha, boolean fromUser) {

                setAlpha(alpha);
                updateColor("alphabar");

            }
        });

    }

    public void setSavedValue(int colorValue) {
        this.savedValue = colorValue;
    }

    /**
     * @param h progress to set on the hue seekbar
     * @param x progress to set on the saturation/value seekbar
     * @param y progress to set on the alpha seekbar
     *          This function 'sets' the progress of the alpha, saturation/value and hue Seekbars.
     */
    public void setProgress(int h, int x, int y) {
        // Hue is set last. If setProgress fires the bars' listeners, the last updateColor uses the
        // new SV and alpha values and refreshes the alpha gradient.
        alphaBar.setProgress(y);
        svBar.setProgress(x);
        hueBar.setProgress(h);
    }

    public void setColorListener(OffsetColorChangeListener colorListener) {
        this.colorListener = colorListener;
    }

    public interface OffsetColorChangeListener {
        /**
         *
         * @param argb int representing the argb value corresponding to the selected color
         * @param hue int representing the hue seekbar's progress
         * @param x int representing the saturation/value seekbar's progress
         * @param y int representing the alpha seekbar's progress
         */
        void onColorChanged(int argb, int hue, int x, int y);
    }
}
