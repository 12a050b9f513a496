/*
 * Helpers that make a one-colour bitmap, write it as a JPEG and check the size and colour of
 * pictures read back.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** Pictures the tests write and read. */
final class TestPictures {
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File writeJpeg(File file, Bitmap bitmap) throws IOException {
        // Creates missing parent folders such as /sdcard/<app_name>. Its result is ignored, so if
        // the folder still cannot be made, the stream below fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so colours read back are compared with near rather than
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void assertSize(int width, int height, Bitmap bitmap) {
        // Both sizes are compared as one "WxH" string, so a failure shows width and height
        // together.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Whether a pixel is close to the colour, as JPEG keeps colours only roughly. */
    static boolean near(int color, int pixel) {
        // Each channel must be within 39 and the pixel fully opaque; for example, 230,20,10 passes
        // for pure red.
        return Color.alpha(pixel) == 255 && Math.abs(Color.red(color) - Color.red(pixel)) < 40
                && Math.abs(Color.green(color) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(color) - Color.blue(pixel)) < 40;
    }
}
