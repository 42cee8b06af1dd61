/*
 * Checks whether any installed activity can handle an image-capture intent; when none can, it
 * shows a long toast with the no-camera error message and returns false.
 */
package com.eltetia.textonphotos.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.eltetia.textonphotos.R;

public class CameraChecker {

    public static boolean isCameraAvailable(Context context) {
        boolean result = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = context.getPackageManager();
        // resolveActivity returns null when no installed activity matches the intent, so a
        // non-null result means a camera app is available.
        if (intent.resolveActivity(pm) != null) {
            result = true;
        }

        if (!result) {
            Context appContext = context.getApplicationContext();
            Toast.makeText(appContext, appContext.getString(R.string.ef_error_no_camera), Toast.LENGTH_LONG).show();
        }
        return result;
    }
}
