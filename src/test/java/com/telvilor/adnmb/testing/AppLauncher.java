/*
 * Sets up the activity named by the package's launch intent, then pumps the main looper on
 * wall-clock time so results from background threads can land. It then renders the window into one
 * fixed 1080 by 1920 bitmap, adds a dialog on top if one is still showing, and saves the bitmap as
 * a PNG; both renders go through the draw helper.
 */
package com.telvilor.adnmb.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite: its name doesn't end in Test): starts
 * App, then the manifest's launcher activity, against the stand-in server, lets it load for a few
 * seconds and writes what shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // This deadline uses wall-clock time, not the emulated clock. With -Dstart.seconds=15 the
        // loop runs about 15 s, roughly 150 rounds of 100 ms; when the property is unset it runs 8
        // s.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            // Only tasks that are already due run here; the sleep gives other threads time to post
            // their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(controller.get().getWindow().getDecorView(), canvas, 1080, 1920, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog shows over the screen, dimmed behind it
            canvas.drawColor(0x99000000);
            canvas.save();
            // A width of 960 with 60 on each side fills 1080, so the dialog is centred
            // horizontally; AT_MOST lets it end above 720 px. restore undoes the shift.
            canvas.translate(60, 600);
            draw(dialog.getWindow().getDecorView(), canvas, 960, 720, View.MeasureSpec.AT_MOST);
            canvas.restore();
        }
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        File out = new File(System.getProperty("user.dir"), "target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }

    /**
     * The width is always exact and the caller picks the height mode. Layout uses the measured
     * height, so a view measured under AT_MOST takes only the height it measured.
     */
    private static void draw(View view, Canvas canvas, int width, int height, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, heightMode));
        view.layout(0, 0, width, view.getMeasuredHeight());
        view.draw(canvas);
    }
}
