/*
 * Exercises the photo editor activity under Robolectric: how it opens images from launch intents,
 * and how text stickers are added, selected, retexted, removed, dragged, scaled and turned. The
 * static helpers are shared with the other test classes. start builds and idles the activity,
 * addSticker goes through the add-text button and the text prompt, and touch feeds synthetic
 * motion events straight to a view's touch listener. Each test starts its own activity, so no
 * sticker or dialog state carries over between tests.
 */
package com.eltetia.textonphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltetia.textonphotos.Activity.ImageEditGroundActivity;
import com.eltetia.textonphotos.Global.AppUtils;
import com.eltetia.textonphotos.sticker.view.StickerTextView;
import com.eltetia.textonphotos.sticker.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppTestRunner.class)
public class EditorTest {

    /**
     * Robolectric's setup drives the activity through create, start and resume. Idling the main
     * looper then runs the work the activity posted, so its views and dialogs are in place when
     * the caller looks at them.
     */
    static ImageEditGroundActivity start(Intent intent) {
        ImageEditGroundActivity activity = Robolectric.buildActivity(ImageEditGroundActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ImageEditGroundActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Types the text into the open text prompt and presses OK. */
    static void answerTextPrompt(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the OK handler posts, such as adding the sticker, finish before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first and returns the first EditText it meets, or null when the
     * tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static StickerView addSticker(ImageEditGroundActivity activity, String text) {
        activity.findViewById(R.id.llAddText).performClick();
        answerTextPrompt(text);
        // The sticker just added is taken to be the container's last child, so this holds only
        // when the prompt really added one.
        return (StickerView) activity.stickerContainer.getChildAt(activity.stickerContainer.getChildCount() - 1);
    }

    /**
     * Hands the event to the view's own touch listener. Robolectric's default graphics measure text
     * as empty, so a sticker is no larger than its handles, which would take every touch.
     */
    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment and the meta state is 0. The event is
        // recycled as soon as the listener returns, so the listener must not keep it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        shadowOf(view).getOnTouchListener().onTouch(view, event);
        event.recycle();
    }

    static void tap(StickerView sticker) {
        // Touching the middle of the sticker's measured size keeps the point inside its body. A
        // second call right after the first is what the sticker test uses as a double tap.
        float x = sticker.getmMaxWidth() / 2f, y = sticker.getmMaxHeight() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Handles are looked up by their view tag, such as iv_scale or iv_rotate, not by id.
     */
    private static View handle(StickerView sticker, String tag) {
        return sticker.findViewWithTag(tag);
    }

    @Test
    public void opensTheImageOfTheLaunchingIntentOrAWhiteCanvas() throws Exception {
        // A temporary copy of one of the app's drawables serves as the photo. The assertions
        // expect it to decode at 48 pixels wide and high.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("src/main/res/drawable/remove.png"), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo));
        ImageView shown = start(view).findViewById(R.id.ivPhoto);
        assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // A send intent passes the image in EXTRA_STREAM instead of the data URI, and the editor
        // must show it the same way.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        shown = start(send).findViewById(R.id.ivPhoto);
        assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());

        // With a plain launch intent no image is set, and the drawing area's background is plain
        // white.
        ImageEditGroundActivity blank = start();
        assertNull(((ImageView) blank.findViewById(R.id.ivPhoto)).getDrawable());
        assertEquals(android.graphics.Color.WHITE,
                ((android.graphics.drawable.ColorDrawable) blank.findViewById(R.id.flDrawingArea).getBackground()).getColor());
    }

    @Test
    public void addsSelectsRetextsAndRemovesTextStickers() {
        ImageEditGroundActivity activity = start();
        StickerView first = addSticker(activity, "Hello\nworld");
        assertEquals("Hello\nworld", first.getOriginalText());
        assertTrue(first.getmMaxWidth() > 0);
        // The sticker's layout width follows its measured maximum width.
        assertEquals(first.getmMaxWidth(), first.getLayoutParams().width);
        // The text is drawn once, by its own view, not a second time by its holder.
        StickerTextView holder = (StickerTextView) first.getChildAt(0);
        Canvas own = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        holder.getTextView().draw(own);
        Canvas whole = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        holder.draw(whole);
        // Splitting each canvas description on the word counts the transformed draws it recorded.
        // Equal counts mean the holder's own draw adds none beyond its text view's.
        assertEquals(shadowOf(own).getDescription().split("transformed").length,
                shadowOf(whole).getDescription().split("transformed").length);

        StickerView second = addSticker(activity, "Second");
        assertEquals(2, activity.stickerContainer.getChildCount());
        // Each sticker gets its own id, and only the newest one shows its handles.
        assertTrue(first.getStickerid() != second.getStickerid());
        assertEquals(View.INVISIBLE, handle(first, "iv_scale").getVisibility());
        assertEquals(View.VISIBLE, handle(second, "iv_scale").getVisibility());

        // A tap selects the first sticker.
        tap(first);
        assertEquals(View.VISIBLE, handle(first, "iv_scale").getVisibility());
        assertEquals(View.INVISIBLE, handle(second, "iv_scale").getVisibility());

        // A double tap asks for a new text, prefilled with the old one.
        tap(first);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello\nworld", findEditText(prompt.getWindow().getDecorView()).getText().toString());
        answerTextPrompt("Changed");
        assertEquals("Changed", first.getOriginalText());

        // The remove icon takes the sticker off the photo.
        first.getChildAt(1).performClick();
        assertEquals(1, activity.stickerContainer.getChildCount());
        assertEquals(second, activity.stickerContainer.getChildAt(0));
    }

    @Test
    public void intPrefFallsBackToTheGivenDefault() {
        // The key is missing from a fresh activity's preferences, so the given default 7 comes
        // back.
        assertEquals(7, AppUtils.getIntPref(start(), "absent", 7));
    }

    @Test
    public void anEmptyTextAddsNothing() {
        ImageEditGroundActivity activity = start();
        activity.findViewById(R.id.llAddText).performClick();
        // Text made only of spaces and line breaks counts as empty.
        answerTextPrompt("  \n ");
        assertEquals(0, activity.stickerContainer.getChildCount());
    }

    @Test
    public void dragShowsTheGridAndTheCentreGuides() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Move me");
        View grid = activity.findViewById(R.id.gridView);
        View vertical = activity.findViewById(R.id.vVerticalGuide);
        View horizontal = activity.findViewById(R.id.vHorizontalGuide);

        // A new sticker sits in the middle, so both guides show at the first move.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // The move lands where the down event started, so the sticker does not shift, yet the drag
        // already shows the grid.
        touch(sticker, MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, vertical.getVisibility());
        assertEquals(View.VISIBLE, horizontal.getVisibility());

        // Off the vertical centre line only the horizontal guide stays.
        float x = sticker.getX(), y = sticker.getY();
        // From (10, 10) to (60, 10) is a shift of 50 on x and 0 on y, and the sticker follows the
        // finger by exactly that.
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 10);
        assertEquals(x + 50, sticker.getX(), 0.01);
        assertEquals(y, sticker.getY(), 0.01);
        assertEquals(View.INVISIBLE, vertical.getVisibility());
        assertEquals(View.VISIBLE, horizontal.getVisibility());

        // Releasing hides the grid and the guides again.
        touch(sticker, MotionEvent.ACTION_UP, 60, 10);
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, horizontal.getVisibility());
    }

    @Test
    public void scaleHandleResizesTheTextWithinTheDimenBounds() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Scale");
        View scale = handle(sticker, "iv_scale");
        float start = sticker.getmTextSize();
        float min = activity.getResources().getDimension(R.dimen.min_text_font_size);
        float max = activity.getResources().getDimension(R.dimen.max_text_font_size);

        // Moving from x 5000 to x 10000 doubles the distance, and with it the text size, within
        // one unit.
        touch(scale, MotionEvent.ACTION_DOWN, 5000, 0);
        touch(scale, MotionEvent.ACTION_MOVE, 10000, 0);
        assertEquals(2 * start, sticker.getmTextSize(), 1);
        assertEquals(sticker.getmMaxWidth(), sticker.getLayoutParams().width);

        // At 40000 the factor would be eight, far past the bound, so the size stops at the largest
        // dimen, truncated to a whole number.
        touch(scale, MotionEvent.ACTION_MOVE, 40000, 0);
        assertEquals((int) max, sticker.getmTextSize(), 0);

        // Dragging back to 0 would shrink past the smallest dimen, which holds the size in the
        // same way.
        touch(scale, MotionEvent.ACTION_MOVE, 0, 0);
        assertEquals((int) min, sticker.getmTextSize(), 0);
        touch(scale, MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void rotateHandleTurnsTheSticker() {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Turn");
        View rotate = handle(sticker, "iv_rotate");

        // Points this far out make the angle between the two directions almost exactly 90 degrees,
        // wherever the pivot near the origin lies, hence the 1.5 degree tolerance.
        touch(rotate, MotionEvent.ACTION_DOWN, 40000, 0);
        touch(rotate, MotionEvent.ACTION_MOVE, 0, 40000);
        touch(rotate, MotionEvent.ACTION_UP, 0, 40000);
        assertEquals(90, sticker.getRotation(), 1.5);
        // Turning keeps the centre on the centre lines, yet the guides go with the release.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vVerticalGuide).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gridView).getVisibility());
    }
}
