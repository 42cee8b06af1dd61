/*
 * Builds a PathPainter for each stroke mode and checks how its Paint turns out from the same
 * stroke width and alpha.
 */
package com.eltetia.textonphotos.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;

import com.eltetia.textonphotos.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PathPainterTest {

    /**
     * Every painter gets width 30 and alpha 120, so the checks show which modes use them.
     */
    private static PathPainter painter(int mode) {
        return new PathPainter(RuntimeEnvironment.getApplication(), new Path(), 30, mode, 120);
    }

    @Test
    public void eachModeSetsUpItsStroke() {
        PathPainter erase = painter(PathPainter.MODE_ERASE);
        assertTrue(erase.paint.getXfermode() instanceof PorterDuffXfermode);
        assertEquals(120, erase.paint.getAlpha());
        assertEquals(30, erase.paint.getStrokeWidth(), 0);

        PathPainter dash = painter(PathPainter.MODE_DASH);
        assertEquals(5, dash.paint.getStrokeWidth(), 0);
        assertEquals(Color.WHITE, dash.paint.getColor());
        assertNotNull(dash.paint.getPathEffect());

        // Mode 3 keeps the width and alpha but, unlike erase, has no transfer mode set.
        PathPainter fill = painter(3);
        assertNull(fill.paint.getXfermode());
        assertEquals(120, fill.paint.getAlpha());
        assertEquals(30, fill.paint.getStrokeWidth(), 0);

        // Mode 9 leaves the stroke width at 0.
        assertEquals(0, painter(9).paint.getStrokeWidth(), 0);
    }
}
