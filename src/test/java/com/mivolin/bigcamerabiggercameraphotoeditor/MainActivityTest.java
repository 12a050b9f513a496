/*
 * Drives the main screen's two buttons and checks which activities they start. The start button
 * asks for a gallery picture with ACTION_PICK. A cancelled answer must start nothing, while an OK
 * answer carrying a file URI must start KBINSTFH_CreateGifActivity with that same URI. The mywork
 * button opens KBINSTFH_Mywork.
 */
package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The folder and the picked JPEG inside it are deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startPicksAPictureForTheCropScreenAndMyWorkOpens() throws Exception {
        KBINSTFH_MainActivity activity = Robolectric.buildActivity(KBINSTFH_MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.start).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled result with null data must not lead on to any other screen.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // A second click makes a fresh pick request. Its OK answer points at a real 60x40 red
        // JPEG, so the activity is handed a file it can read.
        activity.findViewById(R.id.start).performClick();
        Uri picture = Uri.fromFile(TestPictures.writeJpeg(folder.newFile("picked.jpg"), TestPictures.solid(60, 40, Color.RED)));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(KBINSTFH_CreateGifActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the picked URI unchanged as its data.
        assertEquals(picture, crop.getData());

        activity.findViewById(R.id.mywork).performClick();
        assertEquals(KBINSTFH_Mywork.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
