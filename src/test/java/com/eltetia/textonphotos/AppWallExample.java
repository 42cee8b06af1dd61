/*
 * Runnable walkthrough of the app wall. It configures the local ad server's entry, shows the entry
 * in an activity's container and waits for the image. It then clicks the entry, prints the tip
 * state and the opened activity, and waits for both reports before stopping the server.
 */
package com.eltetia.textonphotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mobvista.msdk.appwall.controller.WallEntryController;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The README's app-wall example, not a test: starts the stand-in ad server, points the SDK at it,
 * shows the wall entry in a container, clicks it and prints what happened.
 */
@RunWith(AppTestRunner.class)
public class AppWallExample {

    @Test
    public void run() throws Exception {
        final AdServer server = AppWallTest.startServer("example-app");
        // The entry config points at this server's image URL; rp and rpt steer the new-tip marker,
        // as AppWallTest checks.
        server.setEntryConfig("{\"image\":\"" + server.baseUrl() + "/image\",\"rp\":true,\"rpt\":60}");
        System.out.println("ad server at " + server.baseUrl());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", "example-unit");
        final WallEntryController entry = new WallEntryController(container, params, activity.getResources());
        entry.showEntry();
        // Image loading is asynchronous, so this polls while idling the main looper until a
        // drawable is set.
        AppWallTest.waitFor(() -> entry.imageView != null && entry.imageView.getDrawable() != null);
        System.out.println("entry shown: image loaded, new tip "
                + (entry.newTipArea.getVisibility() == View.VISIBLE ? "visible" : "hidden"));

        container.performClick();
        // Runs the click's posted main-thread work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("entry clicked: new tip " + (entry.newTipArea.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", opened " + wall.getComponent().getClassName() + " for unit " + wall.getStringExtra("unit_id"));
        // The impression and click reports are sent in the background; stopping the server before
        // both arrive would make them fail.
        AppWallTest.waitFor(() -> server.reports.size() == 2);
        server.stop();
    }
}
