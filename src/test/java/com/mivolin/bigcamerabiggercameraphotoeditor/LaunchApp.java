/*
 * Opens the app's launcher activity under Robolectric and saves a picture of its window. The
 * launch intent comes from the package manager, its component class is loaded and built with
 * setup(), which creates, starts and resumes it. The window's decor view is then drawn onto a
 * white ARGB bitmap of the same size, and that bitmap is written as a PNG.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here, not one of the tests: Robolectric launches the manifest's
 * launcher screen and writes what it shows to target/launcher.png. Run with
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the launch intent's component, and asSubclass throws if that
        // class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        View shown = Robolectric.buildActivity(screen, launcher).setup().get().getWindow().getDecorView();
        // setup() has already laid out the decor view, so its width and height are the screen
        // size; a zero size would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The white fill means any transparent parts of the window come out white in the PNG
        // rather than clear.
        canvas.drawColor(Color.WHITE);
        shown.draw(canvas);
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + screen.getSimpleName() + "; its screen is in target/launcher.png");
    }
}
