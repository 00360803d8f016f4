/*
 * Runs the doodle editor with native graphics so touch strokes really rasterize, then reads pixels
 * back to check undo, redo and the loss of redo history. stroke draws a horizontal line at a
 * chosen height, and pixel renders the whole view into a fresh bitmap to sample one point. The
 * save confirms a dialog and polls until the activity finishes. It then decodes the returned
 * content Uri from the MediaStore and compares that image with the view.
 */
package com.telvilor.adnmb.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telvilor.adnmb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

/** The doodle editor: strokes drawn by touch, undo/redo from the menu, and the save (SDK 35: a MediaStore entry). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    @Test
    public void strokesAreUndoneRedoneAndSavedAsAReadablePng() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class).setup().get();
        DoodleView view = activity.findViewById(R.id.doodleView);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The view must be laid out with a real size before any stroke is dispatched, since
        // strokes run to x 200.
        assertTrue(view.getWidth() > 200 && view.getHeight() > 150);
        // Undo starts disabled because no stroke exists yet.
        assertFalse(menu.findItem(R.id.action_undo).isEnabled());

        stroke(view, 40);
        stroke(view, 120);
        // x 100 lies between the stroke's ends at 20 and 200, so this sample falls on the line
        // drawn at y 120.
        assertEquals(Color.BLACK, pixel(view, 100, 120));
        // Undo removes only the latest stroke: the line at 120 goes and the line at 40 stays.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertNotEquals(Color.BLACK, pixel(view, 100, 120));
        assertEquals(Color.BLACK, pixel(view, 100, 40));
        assertTrue(menu.findItem(R.id.action_redo).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertEquals(Color.BLACK, pixel(view, 100, 120));
        // a new stroke after an undo drops what could be redone
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        // After undoing the line at 120, the line at 160 leaves only 40 and 160 drawn. Redo
        // becomes disabled, and clicking it anyway does not bring 120 back.
        stroke(view, 160);
        assertFalse(menu.findItem(R.id.action_redo).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertNotEquals(Color.BLACK, pixel(view, 100, 120));

        // Saving asks for confirmation first, and the positive button starts the write.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save does not finish within one looper pass. The loop pumps the main looper and
        // sleeps 50 ms at a time until the activity finishes, giving up after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri saved = shadowOf(activity).getResultIntent().getData();
        // The returned Uri must lie inside the external images collection of the MediaStore.
        assertTrue(saved.toString(), saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        Bitmap png;
        // Opening and decoding the file through the resolver shows the image bytes were written,
        // not just an entry created.
        try (InputStream in = resolver.openInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        // The file has the view's width, so coordinates in the file and in the view line up.
        assertEquals(view.getWidth(), png.getWidth());
        assertEquals(Color.BLACK, png.getPixel(100, 40));
        assertEquals(Color.BLACK, png.getPixel(100, 160));
        // At y 120 the file shows what the view shows there: the background, not the line that was
        // undone.
        assertEquals(pixel(view, 100, 120), png.getPixel(100, 120));
        assertNotEquals(Color.BLACK, png.getPixel(100, 120));
    }

    /** A finger drawn across the canvas at height y. */
    private static void stroke(DoodleView view, float y) {
        // Every event shares the down time t, so the view sees one gesture: down at x 20, moves to
        // 110 and 200, then up at 200, all at height y, 10 ms apart.
        long t = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 110, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, y, 0));
    }

    /** What the view shows at (x, y). */
    private static int pixel(DoodleView view, int x, int y) {
        // A fresh ARGB_8888 bitmap of the view's size is drawn on each call, so the sample
        // reflects the current strokes and background.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }
}
