/*
 * Starts the photo editor under Robolectric and adds text stickers through the EditorTest helpers.
 * Each style panel is then worked the way a user would, by clicking its row and setting its seek
 * bars, and the checks read what lands on the StickerView and on the TextSticker it draws with.
 * Every click idles the main looper, so posted work has run before an assertion. Panels behind the
 * ad prompt are opened by answering the latest dialog, and erase and fill strokes are counted by
 * reading TextSticker's private lists through reflection.
 */
package com.eltetia.textonphotos;

import static com.eltetia.textonphotos.EditorTest.addSticker;
import static com.eltetia.textonphotos.EditorTest.start;
import static com.eltetia.textonphotos.EditorTest.tap;
import static com.eltetia.textonphotos.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.eltetia.textonphotos.Activity.ImageEditGroundActivity;
import com.eltetia.textonphotos.Global.AppUtils;
import com.eltetia.textonphotos.HorizontalColorPicker.AlphaSeekBar;
import com.eltetia.textonphotos.HorizontalColorPicker.CustomSeekBar;
import com.eltetia.textonphotos.HorizontalColorPicker.SVSeekBar;
import com.eltetia.textonphotos.sticker.TextSticker;
import com.eltetia.textonphotos.sticker.view.StickerTextView;
import com.eltetia.textonphotos.sticker.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(AppTestRunner.class)
public class StyleTest {

    /**
     * The StickerView's first child is a StickerTextView, and its TextSticker is where the colour,
     * shadow, gradient, line and alignment assertions read their values.
     */
    private static TextSticker text(StickerView sticker) {
        return ((StickerTextView) sticker.getChildAt(0)).getTextView();
    }

    /**
     * Moves the bar from code rather than by touch and returns without idling the looper, so only
     * what the bar's listener does at once is visible to the next assertion.
     */
    private static void bar(ImageEditGroundActivity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private static int progress(ImageEditGroundActivity activity, int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    /**
     * Idling after the click runs anything the click posted to the main looper, such as the stub
     * ad's no-fill answer, before the caller asserts.
     */
    private static void click(ImageEditGroundActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the yes/no prompt that AdConfirmDialog shows; yes waits for the (unfilled) ad. */
    private static void answerPrompt(int button) {
        // The newest dialog is taken to be the prompt that the click just before opened, so this
        // must follow that click directly.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontRowSetsTheStickersTypefaceAndPosition() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Font");
        // Clicking the font row shows the font panel, whose list holds one entry per font name
        // that AppUtils gives.
        click(activity, R.id.llFont);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFontPanel).getVisibility());
        RecyclerView fonts = activity.findViewById(R.id.rvFonts);
        assertEquals(AppUtils.getFontNames().size(), fonts.getAdapter().getItemCount());

        // Picking the third entry stores index 2 on the sticker and gives the TextSticker the
        // typeface at that index in AppUtils.fontList, and the layout width then follows the
        // sticker's max width.
        fonts.getChildAt(2).performClick();
        assertEquals(2, sticker.getFontPosition());
        assertEquals(AppUtils.fontList.get(2), text(sticker).getCustomTypeface());
        assertEquals(sticker.getmMaxWidth(), sticker.getLayoutParams().width);
    }

    @Test
    public void colourBarsColourTheTextAndComeBackWithTheSticker() {
        ImageEditGroundActivity activity = start();
        StickerView first = addSticker(activity, "One");
        click(activity, R.id.llColor);
        // The three bars combine into one text colour, with alpha 200 and hue 240 taken straight
        // from the progress values.
        bar(activity, R.id.sbAlpha, 200);
        bar(activity, R.id.sbSv, 75);
        bar(activity, R.id.sbHue, 240);
        // SV 75 is half saturation at full brightness.
        assertEquals(Color.HSVToColor(200, new float[]{240, 0.5f, 1}), text(first).getBitmapTextColor());
        assertEquals(240, first.getHueProgress());

        // A new sticker starts blue and moves the hue bar to its own hue, so the bars show the
        // selected sticker rather than the last values set.
        StickerView second = addSticker(activity, "Two");
        assertEquals(second.getHueProgress(), progress(activity, R.id.sbHue));
        assertEquals(Color.BLUE, text(second).getBitmapTextColor());
        // Tapping the first sticker again brings back its hue, SV and alpha positions, so each
        // sticker keeps its own colour bar state.
        tap(first);
        assertEquals(240, progress(activity, R.id.sbHue));
        assertEquals(75, progress(activity, R.id.sbSv));
        assertEquals(200, progress(activity, R.id.sbAlpha));
    }

    @Test
    public void shadowControlsAndReset() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Shade");
        // A new sticker already carries a default black shadow before the shadow panel is touched.
        assertTrue(sticker.hasDefaultShadow());
        assertEquals(Color.BLACK, sticker.getShadowColor());

        click(activity, R.id.llShadow);
        // Offsets follow progress minus 50: X 60 gives 10 and Y 45 gives -5, which matches reset
        // putting the X bar back at 50.
        bar(activity, R.id.sbShadowX, 60);
        bar(activity, R.id.sbShadowY, 45);
        // Blur 40 gives radius 10, and hue 0 at full alpha with SV 50 comes out as pure red.
        bar(activity, R.id.sbShadowBlur, 40);
        bar(activity, R.id.sbShAlpha, 255);
        bar(activity, R.id.sbShSv, 50);
        bar(activity, R.id.sbShHue, 0);
        assertEquals(10, text(sticker).getShadowTransX(), 0);
        assertEquals(-5, text(sticker).getShadowTransY(), 0);
        assertEquals(10, text(sticker).getTextShadowRadius(), 0);
        assertEquals(Color.RED, text(sticker).getTextShadowColor());

        // Reset does not restore the default black shadow; it drops it, leaving a transparent
        // shadow colour, and moves the bars back to their start positions.
        click(activity, R.id.btnShadowReset);
        assertFalse(sticker.hasDefaultShadow());
        assertEquals(Color.TRANSPARENT, text(sticker).getTextShadowColor());
        assertEquals(50, progress(activity, R.id.sbShadowX));
        assertEquals(181, progress(activity, R.id.sbShHue));
    }

    @Test
    public void gradientBarsBuildTheShaderTheTextDrawsWith() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Gradient");
        click(activity, R.id.llGradient);
        // Hue 120 at full alpha with SV 50 gives pure green for the first gradient colour.
        bar(activity, R.id.sbGrAlpha1, 255);
        bar(activity, R.id.sbGrSv1, 50);
        bar(activity, R.id.sbGrHue1, 120);
        // Angle progress 25 gives 90 degrees; once the bars are set, the text draws as a gradient
        // with a LinearGradient shader and the swatch gets a background to preview it.
        bar(activity, R.id.sbGrAngle, 25);
        assertEquals(Color.GREEN, sticker.getGradientColor1());
        assertEquals(90, sticker.getGradientDegree(), 0.01);
        assertTrue(text(sticker).isGradient());
        assertTrue(sticker.getTextShader() instanceof LinearGradient);
        assertTrue(activity.findViewById(R.id.vGradientSwatch).getBackground() != null);
    }

    @Test
    public void curveSpacingAndAlignReshapeTheText() {
        ImageEditGroundActivity activity = start();
        // Two lines give line spacing a gap to widen.
        StickerView sticker = addSticker(activity, "Two\nlines");
        click(activity, R.id.llCurve);
        // Curve progress 75 gives a curve of 90 and turns curved drawing on.
        bar(activity, R.id.sbCurve, 75);
        assertEquals(90, sticker.getCurve(), 0.01);
        assertTrue(text(sticker).getCurvedStatus());

        int height = sticker.getmMaxHeight();
        // Progress 40 gives line space 20, and the sticker's max height and its layout height both
        // grow by exactly that.
        bar(activity, R.id.sbLineSpacing, 40);
        assertEquals(20, sticker.getLineSpace());
        assertEquals(height + 20, sticker.getmMaxHeight());
        assertEquals(sticker.getmMaxHeight(), sticker.getLayoutParams().height);

        bar(activity, R.id.sbLetterSpacing, 20);
        // Letter spacing 20 puts two hair spaces (U+200A) between the letters of each line.
        assertEquals("T\u200A\u200Aw\u200A\u200Ao", text(sticker).lines.get(0));

        // Alignment is kept on the TextSticker as the names LEFT and RIGHT.
        click(activity, R.id.btnAlignLeft);
        assertEquals("LEFT", text(sticker).getAlign());
        click(activity, R.id.btnAlignRight);
        assertEquals("RIGHT", text(sticker).getAlign());
    }

    @Test
    public void threeDPanelOpensOnlyAfterTheConfirmedPrompt() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "3D");
        click(activity, R.id.ll3D);
        // Declining keeps the 3D panel hidden; accepting opens it although the stub ad never
        // fills.
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll3DPanel).getVisibility());

        click(activity, R.id.ll3D);
        answerPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll3DPanel).getVisibility());
        // Progress 100 gives an X angle of 90 and progress 0 gives a Y angle of -90.
        bar(activity, R.id.sb3Dx, 100);
        bar(activity, R.id.sb3Dy, 0);
        assertEquals(90, sticker.get3Dx());
        assertEquals(-90, sticker.get3Dy());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> strokes(StickerView sticker, String name) throws Exception {
        // Looks up a private stroke list on the sticker's TextSticker by field name; the elements
        // stay Object because only the counts are checked, and a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = TextSticker.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<Object>) field.get(text(sticker));
    }

    private static void stroke(StickerView sticker) {
        // A down, move and up together make one stroke from (2,2) to (12,12).
        touch(sticker, MotionEvent.ACTION_DOWN, 2, 2);
        touch(sticker, MotionEvent.ACTION_MOVE, 12, 12);
        touch(sticker, MotionEvent.ACTION_UP, 12, 12);
    }

    private static void draw(StickerView sticker) {
        // Draws onto a throwaway 100 by 100 bitmap; the undo checks below are made only after such
        // draws.
        text(sticker).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void eraseAndFillStrokesUndoDoneAndReset() throws Exception {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Erase");
        click(activity, R.id.llErase);
        // Erase sits behind the ad prompt too; once it is accepted, the panel shows and the
        // sticker has a background.
        answerPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llErasePanel).getVisibility());
        assertTrue(sticker.getmBackground() != null);

        // Brush size 20 is kept as given, while opacity progress 50 becomes alpha 127.
        bar(activity, R.id.sbBrushSize, 20);
        bar(activity, R.id.sbBrushOpacity, 50);
        assertEquals(20, sticker.getBrushCircle());
        assertEquals(127, sticker.getEraseFillOpacity());

        // One erase stroke then one fill stroke leave one erase entry and two fill entries, and
        // the undo counts below start from there.
        click(activity, R.id.btnErase);
        stroke(sticker);
        click(activity, R.id.btnFill);
        stroke(sticker);
        assertEquals(1, strokes(sticker, "eraseStrokes").size());
        assertEquals(2, strokes(sticker, "fillStrokes").size());
        // A stroke is drawn, so the sticker is not dragged.
        assertEquals(activity.stickerContainer.getWidth() / 2f, sticker.getX() + sticker.getmMaxWidth() / 2f, 0.5);

        // One undo, followed by drawing, takes the newest fill entry and leaves the erase stroke
        // alone.
        click(activity, R.id.btnUndo);
        draw(sticker);
        draw(sticker);
        assertEquals(1, strokes(sticker, "eraseStrokes").size());
        assertEquals(1, strokes(sticker, "fillStrokes").size());

        // With fill strokes alone, undo still pops the last one.
        click(activity, R.id.btnUndo);
        draw(sticker);
        // A fill stroke then an undo and a draw empties the fill list, and the last stroke leaves
        // one entry for reset to clear.
        click(activity, R.id.btnFill);
        stroke(sticker);
        click(activity, R.id.btnUndo);
        draw(sticker);
        assertEquals(0, strokes(sticker, "fillStrokes").size());
        click(activity, R.id.btnFill);
        stroke(sticker);

        // Done returns the sticker to MOVE mode and hides the erase panel.
        click(activity, R.id.btnDone);
        assertEquals("MOVE", sticker.getEraseMode());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llErasePanel).getVisibility());

        // Reset clears the strokes and the erase state but keeps the sticker's shadow.
        click(activity, R.id.btnReset);
        assertEquals(0, strokes(sticker, "fillStrokes").size());
        assertFalse(sticker.getEraseTag());
        assertEquals(Color.BLACK, text(sticker).getTextShadowColor());
    }

    @Test
    public void barsMadeInCodeDrawAndTheAlphaBarStartsOpaque() {
        // The activity is used here only as a Context for bars built without a layout.
        Context context = start();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
        // Both constructors have to lay out and draw without any attributes from XML.
        for (View view : new View[]{new CustomSeekBar(context), new CustomSeekBar(context, null, 0)}) {
            view.layout(0, 0, 100, 40);
            view.draw(canvas);
        }
        AlphaSeekBar alpha = new AlphaSeekBar(context);
        alpha.layout(0, 0, 100, 40);
        assertEquals(255, alpha.getProgress());
    }

    @Test
    public void svBarMapsProgressToSaturationAndBrightness() {
        ImageEditGroundActivity activity = start();
        SVSeekBar sv = activity.findViewById(R.id.sbSv);
        // The listener copies the last saturation and brightness into this array so the loop can
        // check them.
        final float[] seen = new float[2];
        sv.setOnColorSeekbarChangeListener(new SVSeekBar.OnSvChangeListener() {
            @Override
            public void onSvChanged(SeekBar seekbar, float sat, float bright) {
                seen[0] = sat;
                seen[1] = bright;
            }
        });
        // Each row is progress, saturation percent and brightness percent: up to 50, brightness
        // rises from 0 at full saturation, and past 50, saturation falls to 0 at full brightness.
        int[][] cases = {{0, 100, 0}, {25, 100, 50}, {50, 100, 100}, {75, 50, 100}, {100, 0, 100}};
        for (int[] c : cases) {
            // The bar is first set to another value so that the next setProgress is a change,
            // since a SeekBar reports nothing when set to its current progress.
            sv.setProgress(c[0] == 0 ? 1 : 0);
            sv.setProgress(c[0]);
            assertEquals(c[1] / 100f, seen[0], 0.001);
            assertEquals(c[2] / 100f, seen[1], 0.001);
        }
    }
}
