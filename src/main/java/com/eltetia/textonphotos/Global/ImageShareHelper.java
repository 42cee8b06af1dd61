/*
 * Captures the drawing FrameLayout as a bitmap and, on a background AsyncTask, either writes it as
 * a PNG into a folder on external storage or writes a temporary PNG and launches a send intent
 * aimed at one installed app or at a chooser. The constructor checks once which target packages
 * are installed and builds the progress and status dialogs. startExport grabs the bitmap, shows
 * the progress dialog and starts SaveImageTask, whose doInBackground runs saveOrShareImage. That
 * call reports its outcome only by setting statusMessage, which onPostExecute shows in the popup
 * and then clears. Both the save and share paths first enlarge the bitmap through scaleBitmap.
 */
package com.eltetia.textonphotos.Global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltetia.textonphotos.R;
import com.eltetia.textonphotos.Widget.AdConfirmDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageShareHelper {

    /**
     * Written by saveOrShareImage on the worker thread and read and reset in SaveImageTask's
     * UI-thread callbacks; an empty string means there is nothing to show.
     */
    private String statusMessage;
    /**
     * The install flags are read only in the constructor, so an app installed after this helper is
     * built still counts as absent until a new helper is created.
     */
    private boolean whatsappInstalled;
    private boolean twitterInstalled;
    private boolean instagramInstalled;
    private boolean facebookInstalled;
    private boolean messengerInstalled;
    private boolean googlePlusInstalled;
    private Context context;
    private ImageView imageView;
    private FrameLayout drawingView;
    private AdConfirmDialog statusPopup;
    private ProgressDialog progressDialog;

    /**
     * _parentLayout and _parentView are used only to build the status popup; the progress dialog
     * cannot be cancelled, so it stays up until onPostExecute or the outer catch in startExport
     * dismisses it.
     */
    public ImageShareHelper(Context _context, FrameLayout _drawingView, ImageView _imageView, LinearLayout _parentLayout, View _parentView) {
        statusMessage = "";
        context = _context;
        instagramInstalled = isPackageInstalled("com.instagram.android");
        twitterInstalled = isPackageInstalled("com.twitter.android");
        messengerInstalled = isPackageInstalled("com.facebook.orca");
        facebookInstalled = isPackageInstalled("com.facebook.katana");
        whatsappInstalled = isPackageInstalled("com.whatsapp");
        googlePlusInstalled = isPackageInstalled("com.google.android.apps.plus");

        drawingView = _drawingView;
        imageView = _imageView;
        statusPopup = new AdConfirmDialog(_context, _parentLayout, _parentView);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(_context.getResources().getString(R.string.lbl_wait));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * The store-app URI is tried first, and only an ActivityNotFoundException falls back to the
     * web page URL; the fallback call has no catch of its own.
     */
    public static void openStorePage(Activity activity) {
        final String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Any exception from getPackageInfo, such as the package not being found, is treated as not
     * installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null on any failure, and every caller checks for null before starting an activity;
     * the PNG goes into a Temp subfolder of the public Pictures directory, and nothing here
     * deletes it afterwards.
     */
    public Intent createShareIntent(Bitmap outputBitmap) {
        Intent intent = null;

        try {
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Temp");

            if (!path.exists()) {
                if (!path.mkdirs()) {
                    // A failed mkdirs is only logged; createTempFile then fails and the method
                    // returns null.
                    Log.d("TAG", "Oops! Failed create  directory");
                }

            }

            // createTempFile inserts generated characters between the timestamp prefix and the
            // .png suffix, so two exports within the same second still get different files.
            File filename = File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()), ".png", path);

            FileOutputStream out = new FileOutputStream(filename);
            outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            // The authority is the app package name followed by ".imagepicker.provider";
            // getUriForFile throws unless a FileProvider with that authority covers this folder,
            // and that throw also ends in a null return.
            String provider = String.format(Locale.ENGLISH, "%s%s", context.getPackageName(), ".imagepicker.provider");
            Uri uri = FileProvider.getUriForFile(context, provider, filename);
            intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without its own storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Builds a new ARGB_8888 bitmap of the target size and draws the original scaled about the
     * target's centre. For example, 1000x500 to 2000x1000 gives scale 2 and pivot (1000,500), and
     * the source is drawn at (500,250); around the pivot, x=500 maps to 0 and x=1500 maps to 2000,
     * which fills the target exactly.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {

        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float scaleX = newWidth / (float) originalBitmap.getWidth();
        float scaleY = newHeight / (float) originalBitmap.getHeight();
        float pivotX = newWidth / 2f;
        float pivotY = newHeight / 2f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(scaledBitmap);
        // The draw filter clears dithering and forces bitmap filtering, so enlarged pixels are
        // smoothed rather than blocky.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        paint.setFilterBitmap(true);

        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(originalBitmap, pivotX - (originalBitmap.getWidth() / 2), pivotY - (originalBitmap.getHeight() / 2), paint);

        return scaledBitmap;
    }

    /**
     * Runs on the calling thread up to execute(), which returns at once; the file name matters
     * only for "Save", because the share path never reads it.
     */
    public void startExport(final String shareTarget) {
        final Bitmap drawingBitmap;
        String desiredFileName = "";

        // The drawing cache is enabled and built before getDrawingCache, so the returned bitmap
        // reflects the view's current content.
        drawingView.invalidate();
        drawingView.setDrawingCacheEnabled(true);
        drawingView.buildDrawingCache(true);
        drawingView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        progressDialog.show();

        drawingBitmap = drawingView.getDrawingCache();

        if (shareTarget.equals("Save")) {
            desiredFileName = "photo_" + System.currentTimeMillis() + ".png";
        } else { // share targets
            desiredFileName = "image.png";
        }

        try {
            imageView.setDrawingCacheEnabled(true);
            try {
                SaveImageTask exportTask = new SaveImageTask(shareTarget, drawingBitmap, desiredFileName);
                exportTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

            imageView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread; imageSaveResult is never reassigned, so the return value is
     * always false, and callers learn the outcome only from statusMessage.
     */
    public boolean saveOrShareImage(String shareTarget, Bitmap outputBitmap, String desiredFileName) {
        boolean imageSaveResult = false;

        try {
            if (shareTarget.equals("Save")) {
                try {
                    File saveImagePath;

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Saves into a TextOnPhoto folder at the external storage root; mkdir's
                        // result is ignored, because an existing folder also makes it return
                        // false.
                        saveImagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/TextOnPhoto/");
                    } else {
                        saveImagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TextOnPhoto/");
                    }

                    saveImagePath.mkdir();
                    File imageFile = new File(saveImagePath, desiredFileName);

                    // A file with the same name is replaced; with millisecond timestamp names this
                    // happens only on a collision.
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }

                    Bitmap finalImage;

                    // For example, 1200x800 doubles to 2400x1600, while 2000x1000 stays 2000x1000
                    // because 4000 is over 3840; scaleBitmap still copies the image at scale 1 in
                    // that case.
                    if (((outputBitmap.getWidth() * 2 > 3840) || (outputBitmap.getHeight() * 2 > 3840))) { // double the size unless a side would exceed 3840 pixels
                        finalImage = scaleBitmap(outputBitmap, outputBitmap.getWidth(), outputBitmap.getHeight());
                    } else {
                        finalImage = scaleBitmap(outputBitmap, outputBitmap.getWidth() * 2, outputBitmap.getHeight() * 2);
                    }

                    FileOutputStream fos = new FileOutputStream(imageFile);
                    finalImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();

                    if (shareTarget.equals("Save")) {
                        statusMessage = context.getResources().getString(R.string.toast_image_saved);
                    }

                    // The media scan adds the new file to the device's media index so gallery apps
                    // can find it.
                    MediaScannerConnection.scanFile(context, new String[]{imageFile.getPath()}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    statusMessage = context.getResources().getString(R.string.error_save_image);
                }
            } else {
                // Each named target is handled the same way: if its package is installed, the
                // intent is built and pinned to that package with setPackage; otherwise a
                // target-specific message is set, and a null intent gives the generic share error.
                // A target that matches no branch sets no message, so no popup appears.
                Intent mediaShareIntent;
                Bitmap finalImage;

                if ((outputBitmap.getWidth() * 2 > 3840) || (outputBitmap.getHeight() * 2 > 3840)) { // double the size unless a side would exceed 3840 pixels
                    finalImage = scaleBitmap(outputBitmap, outputBitmap.getWidth(), outputBitmap.getHeight());
                } else {
                    finalImage = scaleBitmap(outputBitmap, outputBitmap.getWidth() * 2, outputBitmap.getHeight() * 2);
                }

                if (shareTarget.equals("Instagram")) {
                    if (instagramInstalled) {
                        mediaShareIntent = createShareIntent(finalImage);
                        if (mediaShareIntent != null) {
                            mediaShareIntent.setPackage("com.instagram.android");
                            context.startActivity(mediaShareIntent);
                        } else {
                            statusMessage = context.getResources().getString(R.string.error_share_social);
                        }
                    } else {
                        statusMessage = context.getResources().getString(R.string.toast_insta_not);
                    }
                } else if (shareTarget.equals("Facebook")) {
                    if (facebookInstalled) {
                        mediaShareIntent = createShareIntent(finalImage);
                        if (mediaShareIntent != null) {
                            mediaShareIntent.setPackage("com.facebook.katana");
                            context.startActivity(mediaShareIntent);
                        } else {
                            statusMessage = context.getResources().getString(R.string.error_share_social);
                        }
                    } else {
                        statusMessage = context.getResources().getString(R.string.toast_fb_not);
                    }
                } else if (shareTarget.equals("Facebook_Messenger")) {
                    if (messengerInstalled) {
                        mediaShareIntent = createShareIntent(finalImage);
                        if (mediaShareIntent != null) {
                            mediaShareIntent.setPackage("com.facebook.orca");
                            context.startActivity(mediaShareIntent);
                        } else {
                            statusMessage = context.getResources().getString(R.string.error_share_social);
                        }
                    } else {
                        statusMessage = context.getResources().getString(R.string.toast_mes_not);
                    }
                } else if (shareTarget.equals("Twitter")) {
                    if (twitterInstalled) {
                        mediaShareIntent = createShareIntent(finalImage);
                        if (mediaShareIntent != null) {
                            mediaShareIntent.setPackage("com.twitter.android");
                            context.startActivity(mediaShareIntent);
                        } else {
                            statusMessage = context.getResources().getString(R.string.error_share_social);
                        }
                    } else {
                        statusMessage = context.getResources().getString(R.string.toast_twi_not);
                    }
                } else if (shareTarget.equals("Whatsapp")) {
                    if (whatsappInstalled) {
                        mediaShareIntent = createShareIntent(finalImage);
                        if (mediaShareIntent != null) {
                            mediaShareIntent.setPackage("com.whatsapp");
                            context.startActivity(mediaShareIntent);
                        } else {
                            statusMessage = context.getResources().getString(R.string.error_share_social);
                        }
                    } else {
                        statusMessage = context.getResources().getString(R.string.toast_whatsapp_not);
                    }
                } else if (shareTarget.equals("GooglePlus")) {
                    if (googlePlusInstalled) {
                        mediaShareIntent = createShareIntent(finalImage);
                        if (mediaShareIntent != null) {
                            mediaShareIntent.setPackage("com.google.android.apps.plus");
                            context.startActivity(mediaShareIntent);
                        } else {
                            statusMessage = context.getResources().getString(R.string.error_share_social);
                        }
                    } else {
                        statusMessage = context.getResources().getString(R.string.toast_googleplush_not);
                    }
                } else if (shareTarget.equals("More")) {
                    mediaShareIntent = createShareIntent(finalImage);
                    if (mediaShareIntent != null) {
                        context.startActivity(Intent.createChooser(mediaShareIntent, "Share via"));
                    } else {
                        statusMessage = context.getResources().getString(R.string.error_share_social);
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure on the share path, such as startActivity throwing, ends with the
            // generic share error message.
            e.printStackTrace();
            statusMessage = context.getResources().getString(R.string.error_share_social);
        }

        return imageSaveResult;
    }

    /**
     * An inner, non-static class, so its callbacks can reach the helper's dialogs and
     * statusMessage directly.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        boolean saved;
        String shareTarget;
        String fileName;
        Bitmap bitmap;

        public SaveImageTask(String _shareTarget, Bitmap outputBitmap, String _fileName) {
            shareTarget = _shareTarget;
            fileName = _fileName;
            bitmap = outputBitmap;
        }

        @Override
        protected Void doInBackground(Void... params) {
            saved = saveOrShareImage(shareTarget, bitmap, fileName);
            return null;
        }

        protected void onPostExecute(final Void _nothing) {
            super.onPostExecute(_nothing);
            // onPostExecute runs on the UI thread after doInBackground, so the dialogs can be
            // touched here.
            progressDialog.dismiss();

            // The save path always sets a message, so the popup is skipped only after a share that
            // started without error.
            if (!statusMessage.equals("")) {
                statusPopup.showDialog(statusMessage, "", false);
            }

            // Cleared so the next export starts with no leftover message.
            statusMessage = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before doInBackground runs, so a stale message from an
            // earlier run cannot be shown.
            statusMessage = "";
        }
    }

}
