/*
 * Exercises the edit screen under Robolectric. Each test starts from an original picture and a
 * cut-out placed in the crop screen's static fields before the activity is built, as the crop step
 * would leave them. The tests cover composing and saving, a save that fails, and both picker
 * screens. The pickers are run for real, and their results are fed back through ShadowActivity.
 * After each test, the JPEG that done may have written is removed.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import stickerView.KBINSTFH_StickerView;

import static com.mivolin.bigcamerabiggercameraphotoeditor.TestPictures.assertSize;
import static com.mivolin.bigcamerabiggercameraphotoeditor.TestPictures.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private KBINSTFH_EditActivity activity;
    private FrameLayout frame;

    @Before
    public void openWithACutOut() {
        // A 400x300 original; its 4:3 ratio sets the frame's height.
        KBINSTFH_CreateGifActivity.original = TestPictures.solid(400, 300, Color.GREEN);
        // The cut-out: a blue square in the middle, transparent round it.
        Bitmap cut = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(cut).drawRect(75, 50, 125, 100, blue);
        KBINSTFH_CreateGifActivity.btmAsync = cut;
        // setup carries the activity through create, start and resume.
        activity = Robolectric.buildActivity(KBINSTFH_EditActivity.class).setup().get();
        frame = activity.findViewById(R.id.layout_main_frame);
        // Runs the main-looper tasks due within two seconds, so work the screen posts at start is
        // done before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void removeSaved() {
        // file is static and may be left from an earlier test; the folder delete only succeeds
        // once the folder is empty.
        if (KBINSTFH_EditActivity.file != null) {
            KBINSTFH_EditActivity.file.delete();
            KBINSTFH_EditActivity.file.getParentFile().delete();
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Draws the view into a fresh bitmap of its size, so checks read what it would show, controls
     * included.
     */
    private static Bitmap pixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Checks that the last started screen is the expected picker, then builds it from that very
     * intent and taps cell number item. It passes the picker's result back to the edit screen and
     * returns the intent that opened the picker.
     */
    private Intent pick(Class<? extends Activity> picker, int item) {
        ShadowActivity shadow = shadowOf(activity);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(picker.getName(), opened.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, opened).setup().get();
        // The two pickers keep their grids under different ids.
        RecyclerView grid = screen.findViewById(picker == KBINSTFH_AnimalActivity.class ? R.id.recycler_viewanimal : R.id.recycler);
        grid.getChildAt(item).performClick();
        // A tap on a cell should finish the picker at once.
        assertTrue(screen.isFinishing());
        shadow.receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return opened;
    }

    @Test
    public void composesTheCutOutOverTheBackgroundAndSavesTheFrame() {
        View rel = activity.findViewById(R.id.rel);
        // The frame fills rel's width and keeps the original's 4:3 ratio: for 400 px of width, 300
        // px of height.
        assertEquals(rel.getWidth(), frame.getWidth());
        assertEquals(rel.getWidth() * 300 / 400, frame.getHeight());

        ImageView cutOut = activity.findViewById(R.id.imageView);
        float x = cutOut.getX();
        touch(cutOut, MotionEvent.ACTION_DOWN, 100, 100);
        touch(cutOut, MotionEvent.ACTION_MOVE, 130, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // A 30 px drag moves the cut-out's X by 30.
        assertEquals(x + 30, cutOut.getX(), 0.5);

        ((SeekBar) activity.findViewById(R.id.zoomseek)).setProgress(5);
        // Progress 5 gives scale 1.5.
        assertEquals(1.5f, cutOut.getScaleX(), 0.001);

        activity.findViewById(R.id.rotate).performClick();
        // Rotate turns the bitmap a quarter, from 200x150 to 150x200.
        assertSize(150, 200, ((BitmapDrawable) cutOut.getDrawable()).getBitmap());
        activity.findViewById(R.id.flip).performClick();
        Bitmap mirrored = ((BitmapDrawable) cutOut.getDrawable()).getBitmap();
        assertSize(200, 150, mirrored);
        // Mirrored across the 200 px width: blue at x 76 now sits at 124, and transparent x 126
        // now sits at 74.
        assertEquals(Color.BLUE, mirrored.getPixel(200 - 76, 60));
        assertEquals(0, Color.alpha(mirrored.getPixel(200 - 126, 60)));
        activity.findViewById(R.id.flip).performClick();
        // A second flip mirrors it back, so blue is at 76 again.
        assertEquals(Color.BLUE, ((BitmapDrawable) cutOut.getDrawable()).getBitmap().getPixel(76, 60));

        activity.findViewById(R.id.btndone).performClick();
        File saved = KBINSTFH_EditActivity.file;
        // Saved in a folder named after the app on /sdcard.
        assertEquals("/sdcard/" + activity.getString(R.string.app_name), saved.getParent());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG is the frame as drawn, at the frame's size.
        assertSize(frame.getWidth(), frame.getHeight(), jpeg);
        // The corner shows the green original as the background.
        assertTrue(near(Color.GREEN, jpeg.getPixel(2, 2)));
        // The cut-out's blue square, 120 px wide once zoomed, now spans 30 px left to 90 px right
        // of the middle.
        assertTrue(near(Color.BLUE, jpeg.getPixel(frame.getWidth() / 2 + 80, frame.getHeight() / 2)));
        assertTrue(near(Color.GREEN, jpeg.getPixel(frame.getWidth() / 2 - 45, frame.getHeight() / 2)));

        Intent shown = shadowOf(activity).getNextStartedActivity();
        // The save screen is handed the saved file's absolute path in the "path" extra.
        assertEquals(saved.getAbsolutePath(), shown.getStringExtra("path"));
        KBINSTFH_SaveImage saveScreen = Robolectric.buildActivity(KBINSTFH_SaveImage.class, shown).setup().get();
        assertSize(frame.getWidth(), frame.getHeight(),
                ((BitmapDrawable) ((ImageView) saveScreen.findViewById(R.id.saved)).getDrawable()).getBitmap());
    }

    @Test
    public void doneOpensNoSaveScreenWhenTheJpegCannotBeWritten() throws Exception {
        // A plain file where the save folder belongs, so the JPEG cannot be written.
        File folder = new File("/sdcard/" + activity.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        activity.findViewById(R.id.btndone).performClick();
        // file is still set, but nothing was written to it.
        assertFalse(KBINSTFH_EditActivity.file.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backgroundPickerBringsBackTheTappedPicture() {
        ImageView background = activity.findViewById(R.id.mainimg);
        Bitmap before = ((BitmapDrawable) background.getDrawable()).getBitmap();

        activity.findViewById(R.id.wallpaper).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        KBINSTFH_BackgroundActivity leaving = Robolectric.buildActivity(KBINSTFH_BackgroundActivity.class, opened).setup().get();
        leaving.findViewById(R.id.btnback).performClick();
        shadowOf(activity).receiveResult(opened, shadowOf(leaving).getResultCode(), shadowOf(leaving).getResultIntent());
        // Back returns without a pick, so the background keeps the very same bitmap object.
        assertSame(before, ((BitmapDrawable) background.getDrawable()).getBitmap());

        activity.findViewById(R.id.wallpaper).performClick();
        // Taps the second picture in the grid.
        pick(KBINSTFH_BackgroundActivity.class, 1);
        Bitmap chosen = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The chosen picture comes back at its full 640x480.
        assertSize(640, 480, chosen);
        assertTrue(near(0xFF4DB6AC, chosen.getPixel(10, 10)));
    }

    @Test
    public void stickerPickerAddsTheTappedStickerWhichMovesScalesAndDeletes() {
        activity.findViewById(R.id.sticker).performClick();
        pick(KBINSTFH_AnimalActivity.class, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The new sticker is added on top, as the frame's last child.
        KBINSTFH_StickerView sticker = (KBINSTFH_StickerView) frame.getChildAt(frame.getChildCount() - 1);
        int cx = frame.getWidth() / 2;
        int cy = frame.getHeight() / 2;
        // Sticker 2 is a 160 x 160 purple square, placed in the middle.
        assertTrue(near(0xFF8E24AA, pixels(sticker).getPixel(cx + 70, cy)));
        // 90 px from the centre lies outside the square's 80 px half width.
        assertEquals(0, Color.alpha(pixels(sticker).getPixel(cx + 90, cy)));

        // (3, 3) is far from the sticker and all its controls, so the view declines the touch.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 3, 0)));
        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 20, cy);
        touch(sticker, MotionEvent.ACTION_UP, cx + 20, cy);
        // Moved 20 px right, the square now reaches 100 px right of the centre.
        assertTrue(near(0xFF8E24AA, pixels(sticker).getPixel(cx + 90, cy)));

        // A tap on the background ends editing and hides the controls; touching the sticker edits
        // it again.
        activity.findViewById(R.id.mainimg).performClick();
        // (cx + 110, cy + 90) is 10 px off the bottom right corner (cx + 100, cy + 80), inside the
        // scale control, and is transparent while the controls are hidden.
        assertEquals(0, Color.alpha(pixels(sticker).getPixel(cx + 20 + 90, cy + 90)));
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 20, cy);
        touch(sticker, MotionEvent.ACTION_UP, cx + 20, cy);
        // Touching the sticker made the screen take it as the current view.
        assertSame(sticker, activity.mCurrentView);
        assertTrue(Color.alpha(pixels(sticker).getPixel(cx + 20 + 90, cy + 90)) > 0);

        // Dragging the bottom right control from 80 to 100 px off the centre, at 45 degrees, grows
        // the sticker by a quarter without turning it.
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 100, cy + 80);
        // The down at the corner starts scale-and-turn; about the new centre (cx + 20, cy), the
        // finger goes from (80, 80) to (105, 100).
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 125, cy + 100);
        touch(sticker, MotionEvent.ACTION_UP, cx + 125, cy + 100);
        Bitmap grown = pixels(sticker);
        // The right edge now lies between 95 and 105 px from the centre, and these two pixels
        // bracket it.
        assertTrue(near(0xFF8E24AA, grown.getPixel(cx + 20 + 95, cy)));
        assertEquals(0, Color.alpha(grown.getPixel(cx + 20 + 105, cy)));

        // Lands on the delete control at the grown sticker's top left corner, about 100 px up and
        // left of its centre, and the sticker is expected out of the frame.
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 20 - 100, cy - 100);
        assertNull(sticker.getParent());
    }
}
