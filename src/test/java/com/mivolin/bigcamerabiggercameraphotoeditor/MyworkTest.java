/*
 * Tests the saved-pictures gallery and its full-screen viewer, using JPEGs written into
 * /sdcard/<app_name>. KBINSTFH_Mywork fills its static list f with the paths of these files, and
 * its grid adapter shows one item per path. Clicking an item starts KBINSTFH_DisplayImage with a
 * "pos" extra. The viewer pages through the pictures, shares the current one through a chooser,
 * and deletes it after a confirm dialog. Because f is static and the viewer reads it, a
 * KBINSTFH_Mywork is set up before every viewer the tests build.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyworkTest {
    /**
     * The same folder that KBINSTFH_Mywork lists, as the path check on f shows.
     */
    private final File folder = new File("/sdcard/" + RuntimeEnvironment.getApplication().getString(R.string.app_name));
    private final File first = new File(folder, "Image-1.jpg");
    private final File second = new File(folder, "Image-2.jpg");
    private final File third = new File(folder, "Image-3.jpg");

    /**
     * The files are deleted before the folder, because File.delete only removes an empty folder;
     * this leaves the next test an empty folder.
     */
    @After
    public void removeSaved() {
        first.delete();
        second.delete();
        third.delete();
        folder.delete();
    }

    /**
     * Clicks share on the viewer, unwraps the chooser and checks that the inner intent is an
     * ACTION_SEND of a JPEG, which it returns.
     */
    private static Intent shared(KBINSTFH_DisplayImage display) {
        display.findViewById(R.id.sharebtn1).performClick();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send;
    }

    @Test
    public void listsViewsSharesAndDeletesSavedPictures() throws Exception {
        TestPictures.writeJpeg(first, TestPictures.solid(80, 60, Color.RED));
        TestPictures.writeJpeg(second, TestPictures.solid(80, 60, Color.BLUE));
        ActivityController<KBINSTFH_Mywork> myWork = Robolectric.buildActivity(KBINSTFH_Mywork.class).setup();
        // The files are listed by name, Image-1 first, as the assertion expects.
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), KBINSTFH_Mywork.f);
        GridView grid = myWork.get().findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second picture, so the viewer must be opened with pos 1.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(myWork.get()).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("pos", -1));
        KBINSTFH_DisplayImage display = Robolectric.buildActivity(KBINSTFH_DisplayImage.class, opened).setup().get();
        ViewPager pager = display.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // The shared stream is a content URI from the app's own provider, and its path ends with
        // the name of the page being shown.
        Uri stream = shared(display).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(display.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Image-2.jpg"));
        // Passing false skips the smooth scroll, so the page changes at once and the next share
        // follows the new page.
        pager.setCurrentItem(0, false);
        assertTrue(((Uri) shared(display).getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/Image-1.jpg"));
        pager.setCurrentItem(1, false);

        display.findViewById(R.id.deletebtn1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering "No" closes the dialog and keeps the file.
        dialog.findViewById(R.id.btnno).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(second.exists());

        display.findViewById(R.id.deletebtn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertFalse(second.exists());
        // Answering "Yes" deletes the file, then finishes the viewer with RESULT_OK.
        assertTrue(display.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());
        // Pausing and resuming makes KBINSTFH_Mywork read the folder again; the same grid's
        // adapter then counts the single remaining file.
        myWork.pause().resume();
        assertEquals(Arrays.asList(first.getPath()), KBINSTFH_Mywork.f);
        assertEquals(1, grid.getAdapter().getCount());

        KBINSTFH_DisplayImage again = Robolectric.buildActivity(KBINSTFH_DisplayImage.class, opened).setup().get();
        again.onBackPressed();
        // Back in the viewer is expected to start KBINSTFH_Mywork.
        assertEquals(KBINSTFH_Mywork.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerHoldsOnlyThePagesNearTheShownOneAtScreenSize() throws Exception {
        // The first picture is 1600x1200, so the assertion below checks that it is scaled down to
        // at most 800 wide.
        TestPictures.writeJpeg(first, TestPictures.solid(1600, 1200, Color.RED));
        TestPictures.writeJpeg(second, TestPictures.solid(80, 60, Color.BLUE));
        TestPictures.writeJpeg(third, TestPictures.solid(80, 60, Color.GREEN));
        Robolectric.buildActivity(KBINSTFH_Mywork.class).setup();
        // The viewer is built with no pos extra, and page 0 is the one the assertions expect to be
        // loaded.
        KBINSTFH_DisplayImage display = Robolectric.buildActivity(KBINSTFH_DisplayImage.class).setup().get();
        Bitmap shown = ((BitmapDrawable) display.images.get(0).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() <= 800 && TestPictures.near(Color.RED, shown.getPixel(10, 10)));
        // Page 2 is not next to the shown page 0, so it must hold no picture.
        assertNull(display.images.get(2).getDrawable());

        ((ViewPager) display.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Runs the work posted by the page change.
        shadowOf(Looper.getMainLooper()).idle();
        // After moving to page 2, page 0 is no longer near the shown page and must have dropped
        // its picture.
        assertNull(display.images.get(0).getDrawable());
        assertTrue(TestPictures.near(Color.GREEN, ((BitmapDrawable) display.images.get(2).getDrawable()).getBitmap().getPixel(10, 10)));
    }

    @Test
    public void noSavedPictureGivesAnEmptyGrid() {
        KBINSTFH_Mywork myWork = Robolectric.buildActivity(KBINSTFH_Mywork.class).setup().get();
        // removeSaved has cleared the folder, so f and the grid are empty.
        assertTrue(KBINSTFH_Mywork.f.isEmpty());
        assertEquals(0, ((GridView) myWork.findViewById(R.id.grid)).getAdapter().getCount());
    }
}
