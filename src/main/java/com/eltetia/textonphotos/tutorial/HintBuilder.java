/*
 * Builds and shows a tutorial overlay on an activity. Fluent setters collect a hole bitmap, a hint
 * bitmap with its side and offsets, and a target view, and show() displays the overlay once the
 * target is attached to a window. Display centres the HighlightView on the target, adds it as a
 * full-size child of the activity's content view, and hides it when tapped. With showOnce set,
 * show() also requires versionName to equal the app version, and display() skips a hint whose
 * preference key is already stored and stores the key after showing.
 */
package com.eltetia.textonphotos.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class HintBuilder {

    private static final String PREFS_NAME = "com.eltetia.textonphotos.c.a";
    private static final String VERSION_KEY = HintBuilder.class.getName() +"current_v" +
            "Ersion";

    private Activity activity;
    private HighlightView highlight;
    private View target;
    private boolean showOnce = false;
    private Bitmap bitmap;
    private boolean active = false;
    private String prefKey, versionName;
    private SharedPreferences prefs;

    private HintBuilder(Activity activity) {
        this.activity = activity;
        // The overlay view is created up front so that setHighlightResource can hand it content
        // before show.
        highlight = new HighlightView(activity);
    }

    public static HintBuilder create(Activity activity) {
        return new HintBuilder(activity);
    }

    /**
     * The decoded bitmap becomes the hole that display draws over the target.
     */
    public HintBuilder setBitmapResource(int resid) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resid);
        return setBitmap(bitmap);
    }

    /**
     * The four offsets go to HighlightView.setContent as start x, end x, start y and end y, in dp.
     */
    public HintBuilder setHighlightResource(int resid, HighlightView.Side side, int offsetX, int offsetX2, int offsetY, int offsetY2) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resid);
        highlight.setContent(bitmap, side, offsetX, offsetX2, offsetY, offsetY2);
        return this;
    }

    public HintBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public HintBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public void show() {

        // If versionName is null, equals returns false and show returns without displaying
        // anything.
        if (showOnce) {
            String currentVersion = TutorialUtils.getAppVersion(activity);
            if (!currentVersion.equals(versionName)) {
                return;
            }
        }
        showWhenReady();
    }


    protected void display() {
        if (showOnce && wasShown()) {
            return;
        }
        if (bitmap != null) {
            highlight.setHollowBitmap(bitmap);
        }
        // Tapping only hides the overlay. The view stays in the content frame until a later
        // addOverlay removes it as the last child.
        highlight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                highlight.setVisibility(View.GONE);
            }
        });

        // Position data must be set before addOverlay, so the overlay's first draw already knows
        // the hole and anchor.
        positionHighlight();
        addOverlay();

        // prefs is non-null here, because wasShown ran in the check above whenever showOnce is
        // true.
        if (showOnce) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(prefKey, true);
            editor.apply();
        }
    }

    protected void showWhenReady() {

        if (target == null) {
            return;
        }

        if (ViewCompat.isAttachedToWindow(target)) {
            display();
        } else {
            // not layed out/attached yet - wait for it.
            ViewTreeObserver vto = target.getViewTreeObserver();
            // Waits for the next global layout and removes the listener before calling display, so
            // display runs only once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // removeGlobalOnLayoutListener is the pre-API-16 name of the same removal
                    // call.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    display();
                }
            });
        }
    }

    /**
     * Position the highlight halo on the center of the target.
     */
    protected void positionHighlight() {
        // Example: a target at screen (100, 200) sized 80x40 gives the center (140, 220), which
        // serves as both the hole center and the anchor point.
        int[] xy = new int[2];
        target.getLocationOnScreen(xy);
        xy[0] += target.getWidth() / 2;
        xy[1] += target.getHeight() / 2;
        highlight.setPos(xy);
        highlight.setAnchor(target.getWidth(), target.getHeight(), xy[0], xy[1]);
    }

    /**
     * Install the overlay view into the activity's content view, replacing a previous overlay.
     */
    protected void addOverlay() {
        if (highlight == null) {
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // android.R.id.content is the frame that holds the activity's layout.
        ViewGroup vg = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));

        int[] vgPos = new int[2];
        vg.getLocationOnScreen(vgPos);

        // Only the last child is checked, so an earlier overlay stays if other views were added
        // after it. With no children, getChildAt(-1) returns null and nothing is removed.
        int lastPos = vg.getChildCount() - 1;
        View lastView = vg.getChildAt(lastPos);
        if (lastView instanceof HighlightView) {
            vg.removeViewAt(lastPos);
        }
        // A negative top margin equal to the frame's screen offset pulls the overlay up to the
        // screen top, so its coordinates match the screen coordinates used for the target.
        // Example: a frame at y 75 gets margin -75.
        params.setMargins(0, -vgPos[1], 0, 0);
        vg.addView(highlight, params);
    }


    /**
     * Returns the flag stored under prefKey, or false if it is absent, and caches the preferences
     * for display to write to.
     */
    protected boolean wasShown() {
        if (prefs == null) { // cache prefs
            prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(prefKey, false);
    }
}
