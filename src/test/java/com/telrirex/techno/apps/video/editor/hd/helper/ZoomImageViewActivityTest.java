/*
 * Robolectric test of the image zoom screen. It writes a 40x30 PNG, opens the screen with its path
 * and checks that the view shows a bitmap of that size. A two-finger pinch whose spread keeps
 * doubling must then stop at maxZoom, with the matrix scale equal to the fitted scale times
 * maxZoom.
 */
package com.telrirex.techno.apps.video.editor.hd.helper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.activity.ZoomImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewActivityTest {
    /**
     * Advanced by 20 ms per event, so successive events have increasing event times.
     */
    private long time;

    /** One touch event with a pointer at each x. */
    private void touch(View view, int action, float... xs) {
        // Each pointer's id equals its index, and y is fixed at 100, so only the horizontal spread
        // changes.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Reads the x scale from the view's matrix, which gives the image's shown scale.
     */
    private static float scale(ZoomableImageView view) {
        float[] values = new float[9];
        view.matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void showsImageAndPinchStopsAtMaxZoom() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ZoomImageViewActivity activity = Robolectric.buildActivity(ZoomImageViewActivity.class,
                new Intent().putExtra("EXTRA_IMAGE_PATH", png.getPath())).setup().get();
        ZoomableImageView view = activity.findViewById(R.id.IMAGEID);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());

        // The scale after setup and before any touch is the fitted base that the max zoom is
        // measured against.
        float fit = scale(view);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        // Adds pointer index 1, encoded in the action bits, at x 300, 300 px from the first
        // pointer.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 300);
        // The spread goes 600, 1200, 2400, 4800, which is 16 times the starting 300 px.
        for (int span = 600; span <= 4800; span *= 2) {
            touch(view, MotionEvent.ACTION_MOVE, 0, span);
        }
        assertEquals(view.maxZoom, view.currentZoom, 0);
        assertEquals(fit * view.maxZoom, scale(view), 0.001);
    }
}
