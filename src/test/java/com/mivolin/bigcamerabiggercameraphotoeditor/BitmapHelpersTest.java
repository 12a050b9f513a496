/*
 * Checks, one worked case per assertion, the sizes and pixels that several bitmap helpers return
 * for small bitmaps made in the test. Runs under Robolectric at 420dpi, which fixes the
 * dp-to-pixel factor at 2.625.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.mivolin.bigcamerabiggercameraphotoeditor.TestPictures.assertSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class BitmapHelpersTest {

    @Test
    public void helpersFollowTheWorkedExamplesOfTheirComments() {
        Bitmap blank = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);

        assertSize(500, 300, CRU_InfotechUtilsHelper.ResizeBitmap(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888), 500, 500));
        // Fitted inside the box with the ratio kept: 1000x900 into 500x400 is limited by height,
        // 400/900, giving 444x400.
        assertSize(444, 400, CRU_InfotechUtilsHelper.ResizeBitmap(Bitmap.createBitmap(1000, 900, Bitmap.Config.ARGB_8888), 500, 400));
        assertSize(300, 500, CRU_InfotechUtilsHelper.ResizeBitmap(Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888), 500, 500));

        KBINSTFH_EditActivity edit = Robolectric.buildActivity(KBINSTFH_EditActivity.class).get();
        assertSize(500, 250, edit.getResizedBitmapp(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 500));
        // The longer side goes to 500 even when that means growing, so 300x300 becomes 500x500.
        assertSize(500, 500, edit.getResizedBitmapp(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), 500));
        // A quarter turn swaps width and height.
        assertSize(50, 100, KBINSTFH_EditActivity.rotate(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 90));

        Bitmap faded = KBINSTFH_EditActivity.siderBlurt(TestPictures.solid(100, 100, Color.BLUE), 10);
        // Only the border fades: a pixel near the corner is fully transparent while the centre
        // stays opaque.
        assertEquals(0, Color.alpha(faded.getPixel(2, 2)));
        assertEquals(255, Color.alpha(faded.getPixel(50, 50)));

        // A bitmap with no visible pixel has nothing to crop to and gives null.
        assertNull(KBINSTFH_GifConstant.CropBitmapTransparency(blank));
        blank.setPixel(3, 5, Color.RED);
        blank.setPixel(7, 9, Color.RED);
        // The crop is the bounding box of the two red pixels, ends included: 7 − 3 + 1 by 9 − 5 +
        // 1 is 5x5.
        assertSize(5, 5, KBINSTFH_GifConstant.CropBitmapTransparency(blank));

        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        assertSize(30, 70, KBINSTFH_GifConstant.getResizedBitmap(source, 30, 70));
        // Resizing to a new size recycles the source, so the caller's bitmap is unusable
        // afterwards.
        assertTrue(source.isRecycled());
        Bitmap fixed = TestPictures.solid(30, 70, Color.RED).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap same = KBINSTFH_GifConstant.getResizedBitmap(fixed, 30, 70);
        // An immutable bitmap asked for its own size comes back with its pixels intact.
        assertEquals(Color.RED, same.getPixel(5, 5));

        // A content Uri that matches no row gives an empty string, not null.
        assertEquals("", KBINSTFH_GifConstant.getGalleryImagePath(RuntimeEnvironment.getApplication(),
                new Intent().setDataAndType(Uri.parse("content://media/1"), "image/jpeg")));
        // 10 dp at 420 dpi is 10 × 2.625 = 26.25 px, which gives 26.
        assertEquals(26, KBINSTFH_CreateGifActivity.dpToPx(RuntimeEnvironment.getApplication(), 10));
    }
}
