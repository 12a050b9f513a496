/*
 * Drives the crop screen under Robolectric: it opens the screen on a JPEG written to a temporary
 * folder, traces lassos with synthetic touch events and checks the cut-out the screen leaves in
 * its static btmAsync. The other two tests check the down-sampling arithmetic and the EXIF turn on
 * files written the same way. Because btmAsync is static, the crop test reads the result after the
 * click rather than from the started intent.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.mivolin.bigcamerabiggercameraphotoeditor.TestPictures.assertSize;
import static com.mivolin.bigcamerabiggercameraphotoeditor.TestPictures.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateGifActivityTest {
    /**
     * Gives each test its own folder, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sends a down at the top left, moves through the other three corners, then an up one pixel
     * below the start. The drawer's closing line then completes a square.
     */
    private static void trace(View view, float left, float top, float right, float bottom) {
        long now = SystemClock.uptimeMillis();
        float[][] points = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event carries the same time; the drawer reads only each event's action and
            // position.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left, top + 1, 0));
    }

    @Test
    public void cropCutsTheTracedLassoOutOfThePicture() throws Exception {
        File picture = TestPictures.writeJpeg(folder.newFile("picked.jpg"), TestPictures.solid(640, 480, Color.RED));
        KBINSTFH_CreateGifActivity activity = Robolectric.buildActivity(KBINSTFH_CreateGifActivity.class,
                new Intent().setData(Uri.fromFile(picture))).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.cp_img)).getDrawable()).getBitmap();
        // Shown narrower than the file's 640 px, so the picture was sampled down to the screen.
        assertTrue(shown.getWidth() < 640);

        // With no lasso drawn, Crop only asks for one by toast and opens nothing.
        activity.findViewById(R.id.img_crop).performClick();
        assertEquals("Crop image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.lay_drowpath).performClick();
        // Runs what the click posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        KBINSTFH_DrawerView draw = activity.findViewById(R.id.draw);
        assertEquals(View.VISIBLE, draw.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_clear).getVisibility());
        View imagLayout = activity.findViewById(R.id.imag_layout);
        // The centre of imag_layout serves as drawer coordinates, since the drawer lies exactly
        // over it.
        float cx = imagLayout.getWidth() / 2f;
        float cy = imagLayout.getHeight() / 2f;
        trace(draw, cx - 30, cy - 30, cx + 30, cy + 30);
        Bitmap stroke = Bitmap.createBitmap(draw.getWidth(), draw.getHeight(), Bitmap.Config.ARGB_8888);
        draw.draw(new Canvas(stroke));
        // The square's top edge runs through this pixel, so a stroke was drawn.
        assertTrue(Color.alpha(stroke.getPixel((int) cx, (int) cy - 30)) > 0);

        activity.findViewById(R.id.btn_clear).performClick();
        // Clearing also empties the finished lasso, not just the stroke on screen.
        assertTrue(draw.lassoPath.isEmpty());

        trace(draw, cx - 30, cy - 30, cx + 30, cy + 30);
        activity.findViewById(R.id.img_crop).performClick();
        // With a lasso, Crop moves on to the edit screen.
        assertEquals(KBINSTFH_EditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap cut = KBINSTFH_CreateGifActivity.btmAsync;
        // The cut-out keeps imag_layout's full size, and only the pixels inside the lasso stay.
        assertSize(imagLayout.getWidth(), imagLayout.getHeight(), cut);
        assertTrue(near(Color.RED, cut.getPixel((int) cx, (int) cy)));
        // 40 px from the centre is 10 px outside the 60 px square, so nothing of the picture is
        // kept there.
        assertEquals(0, Color.alpha(cut.getPixel((int) cx - 40, (int) cy)));
        assertEquals(0, Color.alpha(cut.getPixel((int) cx, (int) cy + 40)));
    }

    @Test
    public void largePicturesAreDownSampledToTheScreen() throws Exception {
        // 2000 / 470 is 4 by integer division; 400 / 470 is 0 and is raised to 1.
        assertEquals(4, KBINSTFH_ImageUtils.getClosestResampleSize(2000, 1500, 470));
        assertEquals(1, KBINSTFH_ImageUtils.getClosestResampleSize(400, 300, 470));
        BitmapFactory.Options fit = KBINSTFH_ImageUtils.getResampling(1000, 500, 470);
        assertEquals(470, fit.outWidth);
        assertEquals(235, fit.outHeight);
        File large = TestPictures.writeJpeg(folder.newFile("large.jpg"), TestPictures.solid(2000, 1500, Color.GREEN));
        // The longer side is fitted to 470, so the height is 1500 × 470 / 2000 = 352.5.
        Bitmap decoded = KBINSTFH_GifConstant.getBitmapFromUri(RuntimeEnvironment.getApplication(), 320, 470, Uri.fromFile(large));
        assertEquals(470, decoded.getWidth());
        // A tolerance of one px allows 352.5 to land on either whole number.
        assertEquals(352, decoded.getHeight(), 1);
    }

    @Test
    public void exifOrientationTurnsThePicture() throws Exception {
        Bitmap upright = TestPictures.solid(200, 100, Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(upright).drawRect(0, 50, 200, 100, blue);
        File turned = TestPictures.writeJpeg(folder.newFile("turned.jpg"), upright);
        // A freshly written JPEG carries no orientation tag, so no turn is needed.
        assertEquals(0, KBINSTFH_ExifUtils.getExifRotation(turned.getPath()));
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, KBINSTFH_ExifUtils.getExifRotation(turned.getPath()));
        // A file that doesn't exist also gives 0 rather than an exception.
        assertEquals(0, KBINSTFH_ExifUtils.getExifRotation(new File(folder.getRoot(), "missing.jpg").getPath()));

        Bitmap decoded = KBINSTFH_GifConstant.getBitmapFromUri(RuntimeEnvironment.getApplication(), 320, 470, Uri.fromFile(turned));
        // The quarter turn swaps 200x100 to 100x200.
        assertSize(100, 200, decoded);
        // Turned clockwise, the red top lies on the right and the blue bottom on the left.
        assertTrue(near(Color.RED, decoded.getPixel(80, 100)));
        assertTrue(near(Color.BLUE, decoded.getPixel(20, 100)));
    }
}
