/*
 * Renders the editor screen to a PNG file rather than checking anything. It builds a launch intent
 * from system properties and starts the editor through EditorTest's helpers. Then it dismisses the
 * tutorial overlay, optionally adds one text sticker, draws the window's decor view into a bitmap
 * and writes it out.
 */
package com.eltetia.textonphotos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.eltetia.textonphotos.Activity.ImageEditGroundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test: opens the editor on the photo named by -Dphoto (and,
 * with -Dtext, adds that text sticker), then writes a PNG of the screen to -Dout.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenshot {

    @Test
    public void start() throws Exception {
        // Without -Dphoto, a plain launch intent opens the editor on its white canvas. With it, a
        // view intent carries the file as a file URI.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("photo") != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(System.getProperty("photo"))));
        }
        ImageEditGroundActivity activity = EditorTest.start(intent);
        // A tap dismisses the tutorial overlay, as a user would.
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        if (System.getProperty("text") != null) {
            EditorTest.addSticker(activity, System.getProperty("text"));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // With no -Dout the image goes to target/editor.png. Making the path absolute lets the
        // printed message show exactly where the file landed.
        File out = new File(System.getProperty("out", "target/editor.png")).getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Editor screen written to " + out);
    }
}
