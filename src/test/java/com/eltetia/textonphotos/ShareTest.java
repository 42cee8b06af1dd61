/*
 * Checks what the editor's menu does with the finished picture and with outside apps: saving a
 * PNG, sharing to a chosen app, asking before leaving, taking a camera picture, showing the
 * tutorial overlay once and opening the store page. Robolectric's package manager is primed
 * through install and handles, so an app or intent handler counts as present. export clicks a menu
 * item, then idles the main looper until the progress dialog of the export task closes. The last
 * test calls ImageShareHelper directly to pin its output size rule.
 */
package com.eltetia.textonphotos;

import static com.eltetia.textonphotos.EditorTest.addSticker;
import static com.eltetia.textonphotos.EditorTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetia.textonphotos.Activity.ImageEditGroundActivity;
import com.eltetia.textonphotos.Global.ImageShareHelper;
import com.eltetia.textonphotos.sticker.view.StickerView;
import com.eltetia.textonphotos.tutorial.HighlightView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(AppTestRunner.class)
public class ShareTest {

    /** Taps a menu item and waits for the export task to end. */
    private static void export(ImageEditGroundActivity activity, int item) throws InterruptedException {
        activity.findViewById(item).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Up to 500 rounds of 10 ms give the task about five seconds. Each idle runs what the
        // export task posted to the main looper, which is what closes the dialog.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    private static String latestPromptMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view, so it works for any dialog built with a message, such
        // as the notice after a save or after a failed share.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is filled in, and that is enough for the package manager to report
        // the app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void handles(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity name is built from the package so the resolve info is complete. Resolving
        // the intent then points at that package.
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void saveWritesAPngOfTwiceTheDrawingArea() throws Exception {
        ImageEditGroundActivity activity = start();
        StickerView sticker = addSticker(activity, "Saved");
        View area = activity.findViewById(R.id.flDrawingArea);
        export(activity, R.id.llSave);

        // Saving puts exactly one file into the TextOnPhoto folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TextOnPhoto").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the image size, without building the bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        // The saved image is twice the drawing area in each direction, so a 360 by 640 area would
        // give 720 by 1280.
        assertEquals(2 * area.getWidth(), size.outWidth);
        assertEquals(2 * area.getHeight(), size.outHeight);
        assertEquals("Image saved", latestPromptMessage());
        // The handles are hidden only while the drawing area is captured.
        assertEquals(View.VISIBLE, sticker.findViewWithTag("iv_scale").getVisibility());
    }

    @Test
    public void shareStartsTheTargetAppOrSaysItIsMissing() throws Exception {
        // On a device the public pictures folder lies in external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Marking the target app as installed is what makes the first share start an activity
        // instead of showing the missing-app notice.
        install("com.instagram.android");
        ImageEditGroundActivity activity = start();
        export(activity, R.id.llInstagram);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's own file provider authority, not a file URI.
        assertEquals("content", image.getScheme());
        assertEquals("com.eltetia.textonphotos.imagepicker.provider", image.getAuthority());

        // No package was installed for the second target, so nothing starts and the prompt shows
        // that target's not-installed string.
        export(activity, R.id.llTwitter);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_twi_not), latestPromptMessage());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ImageEditGroundActivity activity = start();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling keeps the editor open even after the queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm comes once the interstitial has failed to load.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPictureBecomesThePhoto() {
        ImageEditGroundActivity activity = start();
        activity.findViewById(R.id.llCamera).performClick();
        // With no handler for the capture intent, the click starts nothing and a toast reports
        // that there is no camera.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.ef_error_no_camera), ShadowToast.getTextOfLatestToast());

        handles(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        activity.findViewById(R.id.llCamera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The result carries the picture as the data extra, the way a capture app returns a
        // thumbnail. The editor shows that same bitmap object, not a copy.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        ImageView photo = activity.findViewById(R.id.ivPhoto);
        assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void tutorialOverlayShowsOnceAndGoesOnATap() {
        ImageEditGroundActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int overlays = 0;
        View overlay = null;
        // Counting every HighlightView among the content children proves the overlay was added
        // exactly once.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof HighlightView) {
                overlays++;
                overlay = content.getChildAt(i);
            }
        }
        assertEquals(1, overlays);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Taken off and put back, the overlay draws into a fresh buffer.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        content.removeView(overlay);
        content.addView(overlay);
        overlay.draw(canvas);
        // A single tap hides the overlay entirely, as GONE, so it takes neither space nor touches
        // afterwards.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        ImageEditGroundActivity activity = start();
        // With activity checking on, starting an intent that nothing resolves fails, so only
        // targets registered through handles can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                + activity.getPackageName())), "com.example.browser");
        // With only the web page handled, the rate button falls back to the https link.
        activity.findViewById(R.id.llRate).performClick();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        Uri market = Uri.parse("market://details?id=" + activity.getPackageName());
        handles(new Intent(Intent.ACTION_VIEW, market), "com.example.store");
        // Once a store app handles the market URI, that URI is preferred over the web page.
        activity.findViewById(R.id.llRate).performClick();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void exportSizeRuleAndUnknownTarget() throws Exception {
        ImageEditGroundActivity activity = start();
        // The helper is built straight from the activity's drawing area, photo, confirm row and
        // confirm panel, without going through the menu.
        ImageShareHelper helper = new ImageShareHelper(activity, (FrameLayout) activity.findViewById(R.id.flDrawingArea),
                (ImageView) activity.findViewById(R.id.ivPhoto), (LinearLayout) activity.findViewById(R.id.llConfirm),
                activity.findViewById(R.id.llConfirmPanel));
        File dir = new File(Environment.getExternalStorageDirectory(), "TextOnPhoto");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;

        helper.saveOrShareImage("Save", Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888), "fits.png");
        BitmapFactory.decodeFile(new File(dir, "fits.png").getPath(), size);
        // A 1920 by 1080 bitmap comes out 3840 wide, so it was doubled, while the 2000 by 1000 one
        // below is written at its own size.
        assertEquals(3840, size.outWidth);

        helper.saveOrShareImage("Save", Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), "large.png");
        BitmapFactory.decodeFile(new File(dir, "large.png").getPath(), size);
        assertEquals(2000, size.outWidth);
        assertEquals(1000, size.outHeight);

        // scaleBitmap hits the requested size exactly, so 100 by 50 becomes 300 by 60 and the
        // aspect ratio is not kept.
        Bitmap scaled = helper.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 300, 60);
        assertEquals(300, scaled.getWidth());
        assertEquals(60, scaled.getHeight());

        // A target name the helper does not know starts nothing and writes no file.
        helper.saveOrShareImage("Unknown", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "x.png");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(dir, "x.png").exists());
    }
}
